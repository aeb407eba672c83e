/*
 * Android print service that offers each printer saved in PrinterPrefs to the system and prints
 * the jobs queued to it. initialize sets the static instance and runs lazily from whichever of
 * onCreate, onConnected or onCreatePrinterDiscoverySession comes first. listPrinters reads
 * settings through that instance, so initialize must have run before it is called. Each queued job
 * runs in a new PrintJobTask on AsyncTask's serial executor. A cancel request cancels the job and
 * raises jobCancelled.
 */
package it.custom.printservice.customprintservice;

import android.os.AsyncTask;
import android.print.PrintAttributes;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrintJobTask;
import unnamed.PrinterDiscoverySessionImpl;
import unnamed.StoredPrinter;
import unnamed.PrinterPrefs;

public class CustomPrintService extends PrintService {
    public PrintJobTask printJobTask;

    /**
     * Reset to false for each queued job and set to true on any cancel request, whichever job that
     * request names.
     */
    public boolean jobCancelled = false;

    public static CustomPrintService instance;

    public boolean initialized = false;

    public ArrayList printers = null;

    /**
     * Gives every stored printer, in stored order, the same fixed capabilities: ISO A4 as the
     * default media plus A5, Legal and Letter; one 300x300 dpi resolution; no minimum margins; and
     * colour or monochrome, with colour as the default. An empty stored list returns an empty
     * result.
     */
    public static List listPrinters(CustomPrintService callingService) {
        List printers = new ArrayList();
        PrinterPrefs printPrefs = new PrinterPrefs(instance);
        printPrefs.loadSettings();
        if (printPrefs.settings.printers.size() == 0) return (printers);
		for(int i = 0; i < printPrefs.settings.printers.size(); i++) {
            StoredPrinter entry = printPrefs.settings.printers.get(i);
            PrinterId printerId = callingService.generatePrinterId(entry.name);
            PrinterInfo printerInfo = new PrinterInfo.Builder(printerId, entry.name, PrinterInfo.STATUS_IDLE).build();
            PrinterCapabilitiesInfo.Builder capabilitiesBuilder = new PrinterCapabilitiesInfo.Builder(printerId);
            capabilitiesBuilder.addMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4, true);
            capabilitiesBuilder.addMediaSize(android.print.PrintAttributes.MediaSize.ISO_A5, false);
            capabilitiesBuilder.addMediaSize(android.print.PrintAttributes.MediaSize.NA_LEGAL, false);
            capabilitiesBuilder.addMediaSize(android.print.PrintAttributes.MediaSize.NA_LETTER, false);
            PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("Resolution", "Printer resolution", 300, 300);
            capabilitiesBuilder.addResolution(resolution, true);
            capabilitiesBuilder.setMinMargins(android.print.PrintAttributes.Margins.NO_MARGINS);
            capabilitiesBuilder.setColorModes(android.print.PrintAttributes.COLOR_MODE_COLOR | android.print.PrintAttributes.COLOR_MODE_MONOCHROME, android.print.PrintAttributes.COLOR_MODE_COLOR);
            PrinterCapabilitiesInfo caps = capabilitiesBuilder.build();
            // The info is rebuilt here with the capabilities attached, since the info built above
            // carries none.
            printerInfo = new PrinterInfo.Builder(printerId, entry.name, PrinterInfo.STATUS_IDLE).setCapabilities(caps).build();
            printers.add(printerInfo);
		}
        return (printers);
    }

    @Override
    public final PrinterDiscoverySession onCreatePrinterDiscoverySession() {
        if (!initialized) initialize();
        return new PrinterDiscoverySessionImpl(this);
    }

    @Override
    public final void onConnected() {
        if (!initialized) initialize();
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onCreate() {
        if (!initialized) initialize();
    }

    public final void initialize() {
        initialized = true;
        instance = this;
    }

    @Override
    public final void onPrintJobQueued(PrintJob printJob) {
        jobCancelled = false;
        // Dropping the old reference does not stop a running task. SERIAL_EXECUTOR runs tasks one
        // at a time in queue order, so a new job waits for the previous one to finish.
        if (printJobTask != null) printJobTask = null;
        printJobTask = new PrintJobTask(this, printJob);
        printJobTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public final void onRequestCancelPrintJob(PrintJob printJob) {
        printJob.cancel();
        jobCancelled = true;
    }

}
