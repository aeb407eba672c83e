/*
 * Prints an Android print-service job on a saved printer from a background task. onPreExecute
 * starts the job and copies its document into a cache file (tempFile), setting aborted if that
 * fails. doInBackground opens that copy as a PdfDocument and finds the saved printer entry named
 * by the printer id's local id. It connects with up to three attempts, renders each page to a
 * scaled JPEG in a TmpPages cache folder, and may join short documents into one image. It then
 * sends every image once per copy, with alignment, feed, cut and present steps chosen by the print
 * mode, while polling printService.jobCancelled. onPostExecute deletes the copy and reports the
 * PrintResult to the job unless the job was cancelled.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.Environment;
import android.print.PrinterId;
import android.printservice.PrintJob;

import custom.android_serialport_api.SerialPort;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;
import it.custom.printservice.customprintservice.CustomPrintService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs on AsyncTask's usual order: onPreExecute on the main thread, then doInBackground on a
 * worker thread, then onPostExecute back on the main thread with doInBackground's PrintResult.
 */
public final class PrintJobTask extends AsyncTask<Void, Void, PrintResult> {
    public final PrintJob printJob;
    public final CustomPrintService printService;
    /**
     * Set by onPreExecute when the document copy cannot be made. doInBackground then returns an
     * error result at once, without opening the document or any printer.
     */
    public boolean aborted = false;
    /**
     * Cache copy of the job's document, written in onPreExecute, opened in doInBackground and
     * deleted in onPostExecute. It is null after a failed copy, so onPostExecute then deletes
     * nothing.
     */
    public File tempFile = null;
    /**
     * Taken from the job info. Its local id is matched against the names of the saved printer
     * entries.
     */
    public PrinterId printerId = null;
    /**
     * Outer loop count for printing. With 0 copies no page is sent, but the finishing cut, align
     * and present steps still run.
     */
    public int copies = 0;

    public PrintJobTask(CustomPrintService service, PrintJob job) {
        this.printService = service;
        this.printJob = job;
        this.copies = job.getInfo().getCopies();
        job.getInfo().getAttributes().getMediaSize().getId();
        this.printerId = job.getInfo().getPrinterId();
    }

    @Override // android.os.AsyncTask
    public PrintResult doInBackground(Void... dummy) {
        PrintResult result = new PrintResult();
        if (this.aborted) {
            result.message = "Error";
            result.error = true;
        } else {
            PdfDocument document = new PdfDocument();
            // Opens the copy made in onPreExecute by its absolute path. Pages are rendered from it
            // later, and its renderer is closed only once all pages are saved.
            document.open(this.tempFile.getAbsolutePath());
            // The printer's local id must be a saved entry's name. If none matches, entry stays null,
            // every connection attempt throws inside the try, and the job ends with "Open Printer
            // Error".
            String printerName = this.printerId.getLocalId();
            // Settings are reloaded for every job, so a saved change applies to the next job that
            // runs.
            PrinterPrefs prefs = new PrinterPrefs(CustomPrintService.instance);
            prefs.loadSettings();
            StoredPrinter entry = null;
            // Linear search comparing names with compareTo, which is case-sensitive. When two
            // entries share a name, the first one wins.
            int x = 0;
            while (true) {
                if (x >= prefs.settings.printers.size()) {
                    entry = null;
                    break;
                }
                entry = prefs.settings.printers.get(x);
                if (printerName.compareTo(entry.name) == 0) {
                    break;
                }
                x++;
            }
            // try to open the printer up to three times
            int i = 0;
            BasePrinter printer = null;
            // Each attempt picks a branch by connectionType, and any exception it throws is
            // swallowed. A null printer after an attempt leads to a one-second sleep and a retry,
            // so there are at most three attempts and two waits. A connectionType outside 0 to 4
            // leaves printer null on every attempt.
            do {
                try {
                    // Type 0 uses bonded Bluetooth devices. A null device list or no bonded
                    // address match returns an error at once, with no retry and without the later
                    // "Open Printer Error" message.
                    if (entry.connectionType == 0) {
                        BluetoothDevice[] bondedDevices = null;
                        try {
                            bondedDevices = PrinterConnector.listBondedDevices();
                        } catch (Exception ignored) {
                        }
                        if (bondedDevices == null) {
                            result.message = "No Bluetooth printers found";
                            result.error = true;
                            return result;
                        }
                        int deviceIndex = -1;
                        int bondedIndex = 0;
                        while (true) {
                            if (bondedIndex >= bondedDevices.length) {
                                break;
                            } else if (bondedDevices[bondedIndex].getAddress().toUpperCase().compareTo(entry.btAddress.toUpperCase()) == 0) {
                                deviceIndex = bondedIndex;
                                break;
                            } else {
                                bondedIndex++;
                            }
                        }
                        if (deviceIndex < 0) {
                            result.message = "Bluetooth Printer not found Error";
                            result.error = true;
                            return result;
                        }
                        printer = new PrinterConnector().connectBondedBluetooth(bondedDevices[deviceIndex]);
                    } else if (entry.connectionType == 4) {
                        // Type 4 builds the device straight from the stored address, without
                        // checking the bonded list. A failure here is caught below and retried
                        // like any other.
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice device = adapter.getRemoteDevice(entry.btAddress);
                        printer = new PrinterConnector().connectBluetooth(device, CustomPrintService.instance);
                    } else if (entry.connectionType == 1) {
                        String address = entry.location;
                        // Type 1 is a network printer on the fixed port 9100. connect returns a
                        // printer type, with -1 meaning no connection. A known type is turned into
                        // a protocol handler.
                        int port = 9100;
                        NetworkPrinterConnection connection = new NetworkPrinterConnection();
                        int printerType = connection.connect(address, port);
                        if (printerType != -1) {
                            BasePrinter basePrinter = AndroidUtils.createProtocolHandler(printerType, connection);
                            if (basePrinter != null) {
                                printer = basePrinter;
                            } else {
                                connection.disconnect();
                                // The PrinterException thrown here and at the -1 case is swallowed
                                // by the outer catch, so these cases simply cost an attempt. The
                                // connection is closed before each throw.
                                throw new PrinterException(7L);
                            }
                        } else {
                            connection.disconnect();
                            throw new PrinterException(8L);
                        }
                    } else if (entry.connectionType == 2) {
                        boolean found = false;
                        // Type 2 is USB. The first attached device whose vendor and product ids
                        // both equal the entry's is used. With no match, the attempt throws and is
                        // retried.
                        UsbDevice[] usbDevices = (UsbDevice[]) AddNewPrinterActivity.loadDevices(2, CustomPrintService.instance);
                        int usbIndex = 0;
                        while (true) {
                            if (usbIndex >= usbDevices.length) {
                                break;
                            } else if (usbDevices[usbIndex].getVendorId() == entry.usbVid && usbDevices[usbIndex].getProductId() == entry.usbPid) {
                                found = true;
                                break;
                            } else {
                                usbIndex++;
                            }
                        }
                        if (!found) {
                            throw new Exception("Open USB Device Error");
                        }
                        printer = new PrinterConnector().openUsbPort(usbDevices[usbIndex], CustomPrintService.instance);
                    } else if (entry.connectionType == 3) {
                        SerialPort serialPort = null;
                        try {
                            // Type 3 is serial. The port at entry.location is opened, configured
                            // and closed again before openSerialPort opens the same path. A
                            // failure of this first open is ignored.
                            serialPort = new SerialPort(new File(entry.location));
                            serialPort.configure();
                        } catch (Exception ignored) {
                            serialPort = null;
                        }
                        if (serialPort != null) {
                            serialPort.closePort();
                        }
                        printer = new PrinterConnector().openSerialPort(entry.location);
                    }
                } catch (Exception e) {
                }
                if (printer != null) {
                    break;
                }
                i++;
                if (i < 3) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception ignored) {
                    }
                }
            } while (i < 3);
            if (printer == null) {
                result.message = "Open Printer Error";
                result.error = true;
                return result;
            }
            Context context = CustomPrintService.instance;
            // Uses the internal cache when external storage is not mounted and is removable. In
            // every other case it uses the external cache directory.
            File externalCacheDir = !"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() ? context.getCacheDir() : context.getExternalCacheDir();
            String tempPath = externalCacheDir.getPath() + "/" + "TmpPages";
            // Leftover page images from an earlier job are removed before the folder is made
            // again.
            AndroidUtils.deleteDirectoryContents(tempPath);
            try {
                File f = new File(tempPath);
                f.mkdirs();
            } catch (Exception ignored) {
            }
            // One slot per page. A null slot means the page has no image, because scaling returned
            // null or, later, printing failed, and every later loop skips such a slot.
            String[] imageNames = new String[document.getPageCount()];
            for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
                imageNames[pageIndex] = null;
            }
            // A render failure or a null bitmap ends the whole job with an error. Pages already
            // saved are left in TmpPages.
            for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
                Bitmap bitmap;
                try {
                    bitmap = document.renderPage(pageIndex);
                } catch (Exception e) {
                    result.message = "Load Bitmap Error(1)";
                    result.error = true;
                    try {
                        printer.disconnect();
                    } catch (Exception ignored) {
                    }
                    return result;
                }
                if (bitmap == null) {
                    result.message = "Load Bitmap Error(2)";
                    result.error = true;
                    try {
                        printer.disconnect();
                    } catch (Exception ignored) {
                    }
                    return result;
                }
                Bitmap scaled = null;
                // cropPage takes precedence over removeHF. The 3 or 2 and the final flag are
                // passed to cropAndScaleBitmap as they stand.
                if (prefs.settings.cropPage) {
                    scaled = AndroidUtils.cropAndScaleBitmap(bitmap, printer.paperWidth, 3, prefs.settings.skipWhite, true);
                } else if (prefs.settings.removeHF) {
                    scaled = AndroidUtils.cropAndScaleBitmap(bitmap, printer.paperWidth, 2, prefs.settings.skipWhite, true);
                } else {
                    scaled = AndroidUtils.cropAndScaleBitmap(bitmap, printer.paperWidth, 2, prefs.settings.skipWhite, false);
                }
                if (scaled == null) {
                    imageNames[pageIndex] = null;
                } else {
                    // For example, page 2 is saved as tempPath + "//Page2.jpg". The scaled bitmap
                    // is recycled once it is written.
                    String imageName = tempPath + "//Page" + pageIndex + ".jpg";
                    imageNames[pageIndex] = imageName;
                    AndroidUtils.saveBitmapAsJpeg(scaled, imageNames[pageIndex]);
                    scaled.recycle();
                }
            }
            // Every page is in its file now.
            document.renderer.close();
            // Images are decoded as 32-bit ARGB without density scaling, so their sizes match the
            // saved JPEGs.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inScaled = false;
            // in print modes 4 and 5, join short documents into a single page image
            try {
                // The length test counts slots, null ones included, so joining applies to two to
                // five pages. Any exception during the join is ignored and leaves the separate
                // page files in use.
                if ((prefs.settings.mode == 5 || prefs.settings.mode == 4) && imageNames.length <= 5 && imageNames.length > 1) {
                    int pageWidth = 0;
                    int pageHeight = 0;
                    // The canvas gets the widest page's width and the summed height. For example,
                    // pages of 576x800, 576x900 and 500x700 give 576x2400.
                    for (int pageIndex = 0; pageIndex < imageNames.length; pageIndex++) {
                        if (imageNames[pageIndex] != null) {
                            Bitmap pageBitmap = BitmapFactory.decodeFile(imageNames[pageIndex], options);
                            if (pageBitmap.getWidth() > pageWidth) {
                                pageWidth = pageBitmap.getWidth();
                            }
                            pageHeight += pageBitmap.getHeight();
                            pageBitmap.recycle();
                        }
                    }
                    // If no slot has an image, both sizes stay 0 and imageNames is left unchanged.
                    if (pageWidth != 0 && pageHeight != 0) {
                        Bitmap joined = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(joined);
                        // The white fill shows to the right of any page narrower than the widest
                        // one.
                        canvas.drawARGB(255, 255, 255, 255);
                        int yoffset = 0;
                        for (int pageIndex = 0; pageIndex < imageNames.length; pageIndex++) {
                            if (imageNames[pageIndex] != null) {
                                Bitmap pageBitmap = BitmapFactory.decodeFile(imageNames[pageIndex], options);
                                // Pages are stacked at the left edge. In the example above they
                                // start at y 0, 800 and 1700.
                                canvas.drawBitmap(pageBitmap, 0.0f, yoffset, null);
                                yoffset += pageBitmap.getHeight();
                                pageBitmap.recycle();
                            }
                        }
                        for (int pageIndex = 0; pageIndex < imageNames.length; pageIndex++) {
                            if (imageNames[pageIndex] != null) {
                                File pageFile = new File(imageNames[pageIndex]);
                                pageFile.delete();
                            }
                        }
                        AndroidUtils.deleteDirectoryContents(tempPath);
                        // The joined image replaces all pages as the single entry Page0.jpg, so
                        // the loops below send one image per copy.
                        imageNames = new String[]{tempPath + "//Page0.jpg"};
                        AndroidUtils.saveBitmapAsJpeg(joined, imageNames[0]);
                        joined.recycle();
                    }
                }
            } catch (Exception ignored) {
            }
            // Each copy sends all pages in order. For example, 2 copies of pages A and B print A,
            // B, A, B.
            for (int copy = 0; copy < this.copies; copy++) {
                for (int pageIndex = 0; pageIndex < imageNames.length; pageIndex++) {
                    // Cancellation is checked before each page and again after each successful
                    // print. Every exit disconnects the printer first.
                    if (this.printService.jobCancelled) {
                        try {
                            printer.disconnect();
                        } catch (Exception ignored) {
                        }
                        return result;
                    } else if (imageNames[pageIndex] != null) {
                        Bitmap pageImage = BitmapFactory.decodeFile(imageNames[pageIndex], options);
                        try {
                            // Only a paper-out status stops the job. An exception while reading
                            // the status is ignored and printing goes on.
                            PrinterFlags state = printer.readStatus();
                            if (state.paperOut) {
                                result.message = "No Paper Error";
                                result.error = true;
                                try {
                                    printer.disconnect();
                                } catch (Exception ignored) {
                                }
                                return result;
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            if (prefs.settings.alignP) {
                                // align(0) runs before each page when alignP is on. An exception
                                // from it, as from printBitmap, ends the job with "Print Error".
                                printer.align(0);
                            }
                            // printer.trimBlank is given the same skip-white flag used when
                            // scaling.
                            printer.trimBlank = prefs.settings.skipWhite;
                            // A false result clears the slot, so later copies skip this page. The
                            // continue also skips the mode 1 or 2 end-of-page steps for it.
                            if (!printer.printBitmap(pageImage)) {
                                imageNames[pageIndex] = null;
                                continue;
                            } else {
                                pageImage.recycle();
                                if (this.printService.jobCancelled) {
                                    try {
                                        printer.disconnect();
                                    } catch (Exception ignored) {
                                    }
                                    return result;
                                }
                            }
                        } catch (Exception e) {
                            result.message = "Print Error";
                            result.error = true;
                            try {
                                printer.disconnect();
                            } catch (Exception ignored) {
                            }
                            return result;
                        }
                        // Modes 1 and 2 finish after every page: the align(1) call when
                        // alignC is on, otherwise a feed if feedLines > 0. Mode 1 then calls
                        // cut(0) and mode 2 calls cut(1). Errors from these calls are
                        // ignored.
                        if (prefs.settings.mode == 1) {
                            try {
                                if (prefs.settings.alignC) {
                                    printer.align(1);
                                } else if (prefs.settings.feedLines > 0) {
                                    printer.feedLines(prefs.settings.feedLines);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                printer.cut(0);
                            } catch (Exception ignored) {
                            }
                        } else if (prefs.settings.mode == 2) {
                            try {
                                if (prefs.settings.alignC) {
                                    printer.align(1);
                                } else if (prefs.settings.feedLines > 0) {
                                    printer.feedLines(prefs.settings.feedLines);
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                printer.cut(1);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            try {
                // Modes 3, 4 and 5 finish once, after all copies. A failure in cut or in mode
                // 3's align is ignored.
                if (prefs.settings.mode == 4) {
                    if (prefs.settings.alignC) {
                        try {
                            printer.align(1);
                        } catch (Exception e) {
                        }
                    }
                    // Unlike align, cut is not wrapped here. A failing cut reaches the outer
                    // catch, which ignores it.
                    printer.cut(0);
                } else if (prefs.settings.mode == 5) {
                    if (prefs.settings.alignC) {
                        try {
                            printer.align(1);
                        } catch (Exception e) {
                        }
                    }
                    printer.cut(1);
                } else if (prefs.settings.mode == 3 && prefs.settings.alignC) {
                    printer.align(1);
                }
            } catch (Exception ignored) {
            }
            // eject() is called only when present throws.
            if (prefs.settings.mode == 4 || prefs.settings.mode == 1) {
                boolean success = Boolean.TRUE;
                try {
                    // Only modes 1 and 4 reach this. The presentation setting is passed to present
                    // as it stands.
                    printer.present(prefs.settings.presentation);
                } catch (Exception e) {
                    success = Boolean.FALSE;
                }
                if (!success) {
                    try {
                        printer.eject();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Deletes the remaining page images. Slots cleared by a failed print keep their files
            // until the directory is emptied below.
            for (int pageIndex = 0; pageIndex < imageNames.length; pageIndex++) {
                if (imageNames[pageIndex] != null) {
                    File pageFile = new File(imageNames[pageIndex]);
                    pageFile.delete();
                }
            }
            // A cancellation noticed here returns before TmpPages is emptied and before the error
            // flag is cleared.
            if (this.printService.jobCancelled) {
                try {
                    printer.disconnect();
                } catch (Exception ignored) {
                }
                return result;
            }
            try {
                printer.disconnect();
            } catch (Exception ignored) {
            }
            AndroidUtils.deleteDirectoryContents(tempPath);
            // The only path that sets error to false. Every other return leaves an error message
            // or returns on cancellation.
            result.error = false;
        }
        return result;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(PrintResult result) {
        // The copy of the document is no longer needed.
        if (this.tempFile != null) this.tempFile.delete();
        // When the job is already cancelled, neither fail nor complete is called.
        if (!this.printJob.isCancelled()) {
            if (result.error) {
                this.printJob.fail(result.message);
            } else {
                this.printJob.complete();
            }
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        // The job is marked started before the copy begins, so both failure paths below report
        // through fail on a started job.
        this.printJob.start();
        Context context = CustomPrintService.instance;
        File cacheDir = context.getCacheDir();
        try {
            // The suffix "pdf" has no dot, so the file name ends in "pdf" directly after the
            // random part. deleteOnExit is only a fallback to the delete in onPostExecute.
            this.tempFile = File.createTempFile("printfile", "pdf", cacheDir);
            this.tempFile.deleteOnExit();
        } catch (Exception e) {
            // As when the copy fails below: the job fails and doInBackground does not print.
            this.printJob.fail(e.getMessage());
            this.aborted = true;
            return;
        }
        // The input stream is opened outside the try blocks, so an exception here is not turned
        // into a job failure below.
        InputStream in = new BufferedInputStream(new FileInputStream(this.printJob.getDocument().getData().getFileDescriptor()));
        OutputStream out = null;
        try {
            try {
                out = new BufferedOutputStream(new FileOutputStream(this.tempFile));
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                while (true) {
                    int len = in.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                // When the service reports the job cancelled, the finished copy is deleted.
                if (this.printService.jobCancelled) {
                    this.tempFile.delete();
                }
            } catch (Exception ex) {
                // A copy failure fails the job and sets aborted, so doInBackground returns an
                // error. Setting tempFile to null means onPostExecute has nothing to delete.
                ex.printStackTrace();
                this.printJob.fail(ex.getMessage());
                this.aborted = true;
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (this.printService.jobCancelled && this.tempFile != null) {
                    this.tempFile.delete();
                }
                this.tempFile = null;
            }
        } catch (Throwable th) {
            // Reached for Errors, or for anything thrown while handling the exception above. The
            // streams are closed and the throwable is rethrown to the caller.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (this.printService.jobCancelled && this.tempFile != null) {
                this.tempFile.delete();
            }
            throw th;
        }
    }
}
