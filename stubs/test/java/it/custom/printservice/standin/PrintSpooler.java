// Stand-in for Android's print spooler, the host side of the print framework: through the print
// service's binder it hands in its client (IPrintServiceClient), the discovery calls and the
// queued jobs; as the client it keeps the printers reported and each job's state, and writes the
// job's PDF into the document pipe.
package it.custom.printservice.standin;

import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.IPrintService;
import android.printservice.IPrintServiceClient;
import android.printservice.PrintService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class PrintSpooler extends IPrintServiceClient.Stub {
    public final IPrintService service;
    /** The printers reported, by local id. */
    public final Map<String, PrinterInfo> printers = new LinkedHashMap<>();
    public final PrintJobInfo job = new PrintJobInfo();
    private File document;
    private boolean session;

    /** Creates and binds the service as Android does, and hands it this client. */
    public PrintSpooler(Class<? extends PrintService> serviceClass) throws Exception {
        service = IPrintService.Stub.asInterface(Robolectric.buildService(serviceClass).create().get().onBind(new Intent()));
        service.setClient(this);
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One discovery run. As Android does, the first run creates the session and every run starts
     * and stops discovery in it: a session only removes the printers that it reported itself.
     */
    public void discover() throws Exception {
        if (!session) service.createPrinterDiscoverySession();
        session = true;
        service.startPrinterDiscovery(new ArrayList<PrinterId>());
        idle();
        service.stopPrinterDiscovery();
        idle();
    }

    /** Queues a job for the printer with this PDF, then waits until it ends or times out. */
    public int print(PrinterId printer, File pdf, int copies, long timeoutMillis) throws Exception {
        queue(printer, pdf, copies);
        return waitForEnd(timeoutMillis);
    }

    /** Queues a job for the printer with this PDF. */
    public void queue(PrinterId printer, File pdf, int copies) throws Exception {
        document = pdf;
        job.setId(new PrintJobId());
        job.setPrinterId(printer);
        job.setLabel(pdf.getName());
        job.setCopies(copies);
        job.setState(PrintJobInfo.STATE_QUEUED);
        job.setAttributes(new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
        job.setDocumentInfo(new PrintDocumentInfo.Builder(pdf.getName()).build());
        service.onPrintJobQueued(job);
    }

    /** Waits until the job ends or times out; returns its state. */
    public int waitForEnd(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end && job.getState() < PrintJobInfo.STATE_COMPLETED);
        idle();
        return job.getState();
    }

    @Override
    public List<PrintJobInfo> getPrintJobInfos() {
        return List.of(job);
    }

    @Override
    public PrintJobInfo getPrintJobInfo(PrintJobId id) {
        return job;
    }

    @Override
    public boolean setPrintJobState(PrintJobId id, int state, String error) {
        job.setState(state);
        job.setStatus(error);
        return true;
    }

    @Override
    public boolean setPrintJobTag(PrintJobId id, String tag) {
        job.setTag(tag);
        return true;
    }

    @Override
    public void writePrintJobData(ParcelFileDescriptor fd, PrintJobId id) {
        // Robolectric's pipe is a file that the reader reads to its end at once, so the document
        // is written before this returns; the service closes this end afterwards.
        try {
            FileOutputStream out = new FileOutputStream(fd.getFileDescriptor());
            out.write(Files.readAllBytes(document.toPath()));
            out.flush();
        } catch (Exception e) {
            // the document could not be written: the job reads an empty file
        }
    }

    @Override
    public void setProgress(PrintJobId id, float progress) {
    }

    @Override
    public void setStatus(PrintJobId id, CharSequence status) {
    }

    @Override
    public void setStatusRes(PrintJobId id, int status, CharSequence appPackageName) {
    }

    @Override
    public void onPrintersAdded(ParceledListSlice printers) {
        for (Object p : printers.getList()) {
            this.printers.put(((PrinterInfo) p).getId().getLocalId(), (PrinterInfo) p);
        }
    }

    @Override
    public void onPrintersRemoved(ParceledListSlice printerIds) {
        for (Object id : printerIds.getList()) {
            printers.remove(((PrinterId) id).getLocalId());
        }
    }

    @Override
    public void onCustomPrinterIconLoaded(PrinterId printerId, android.graphics.drawable.Icon icon) {
    }
}
