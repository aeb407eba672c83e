/*
 * Runs one share-to-print job on an AsyncTask. onPreExecute shows a progress dialog on the
 * activity, doInBackground connects and prints, and onPostExecute dismisses the dialog and either
 * finishes the activity or offers a retry. The work is driven by static state on
 * PrintFromShareActivity: shareType picks the source list (sharedTexts, sharedImages or pdfPages),
 * and instance supplies the context for settings and devices. connectedPrinter carries the open
 * printer from the connection phase into the printing phase, and the entry's connectionType
 * selects how the printer is opened.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import custom.android_serialport_api.SerialPort;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;
import it.custom.printservice.customprintservice.CustomPrintService;
import it.custom.printservice.customprintservice.PrintFromShareActivity;
import it.custom.printservice.customprintservice.R;

import java.io.File;

/**
 * Background job that opens a printer into the static PrintFromShareActivity.connectedPrinter,
 * prints the shared texts, images or PDF pages, then disconnects and clears it. It returns 1 only
 * when no printer could be opened, and 0 otherwise, even if printing stopped partway.
 */
public final class PrintTask extends AsyncTask {
    /**
     * Owns the progressDialog that onPreExecute creates and onPostExecute dismisses; it is also
     * the Context used to resolve shared image URIs.
     */
    public final PrintFromShareActivity activity;
    /**
     * connectionType picks the open path: 0 matches bonded Bluetooth devices by btAddress, 4 uses
     * btAddress directly, 1 connects to the network host in location, 2 matches USB vendor and
     * product ids, and 3 opens the serial path in location; name only labels the dialog.
     */
    public StoredPrinter printerEntry;

    public PrintTask(PrintFromShareActivity printFromShareActivity, StoredPrinter printerEntry) {
        this.activity = printFromShareActivity;
        this.printerEntry = printerEntry;
    }

    /**
     * Three phases run in order: the retry loop that fills connectedPrinter, the per-item printing
     * chosen by shareType, and the end-of-job and disconnect steps. Each later phase needs the
     * printer set by the first.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        // Counts failed attempts. It only grows in the catch block, so a break from inside the try
        // leaves the loop with no further retries.
        int i = 0;
        // Opening the printer is retried while it throws, up to three attempts
        while (true) {
            // Each attempt starts from a null printer. Only a non-null printer at the end of an
            // attempt counts as success.
            PrintFromShareActivity.connectedPrinter = null;
            // The try covers every branch, so any exception during an attempt, including one from
            // a connect call, lands in the catch below.
            try {
                if (printerEntry.connectionType == 0) {
                    BluetoothDevice[] bondedDevices;
                    try {
                        bondedDevices = PrinterConnector.listBondedDevices();
                    } catch (Exception e) {
                        bondedDevices = null;
                    }
                    // A missing bonded list, or no matching address below, breaks out at once:
                    // these cases are not retried and lead straight to result 1.
                    if (bondedDevices == null) {
                        PrintFromShareActivity.connectedPrinter = null;
                        break;
                    }
                    int index = -1;
                    for (int bondedIndex = 0; bondedIndex < bondedDevices.length; bondedIndex++) {
                        // Addresses are compared case-insensitively, and the first bonded device
                        // that matches is used.
                        if (bondedDevices[bondedIndex].getAddress().toUpperCase().compareTo(printerEntry.btAddress.toUpperCase()) == 0) {
                            index = bondedIndex;
                            break;
                        }
                    }
                    if (index < 0) {
                        PrintFromShareActivity.connectedPrinter = null;
                        break;
                    }
                    PrintFromShareActivity.connectedPrinter = new PrinterConnector().connectBondedBluetooth(bondedDevices[index]);
                } else if (printerEntry.connectionType == 4) {
                    // Unlike type 0, this path does not check the bonded list; exceptions from the
                    // lookup or the connect are caught below and count as a failed attempt.
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printerEntry.btAddress);
                    PrintFromShareActivity.connectedPrinter = new PrinterConnector().connectBluetooth(remoteDevice, CustomPrintService.instance);
                } else if (printerEntry.connectionType == 1) {
                    // location is used as the host, and the port is fixed at 9100.
                    String address = printerEntry.location;
                    NetworkPrinterConnection networkPrinterConnection = new NetworkPrinterConnection();
                    // connect returns -1 on failure; any other value selects the protocol handler
                    // below. Both failure paths disconnect before throwing, so the next attempt
                    // opens a fresh connection.
                    int printerType = networkPrinterConnection.connect(address, 9100);
                    if (printerType == -1) {
                        networkPrinterConnection.disconnect();
                        throw new PrinterException(8);
                    }
                    BasePrinter basePrinter = AndroidUtils.createProtocolHandler(printerType, networkPrinterConnection);
                    if (basePrinter == null) {
                        networkPrinterConnection.disconnect();
                        throw new PrinterException(7);
                    }
                    PrintFromShareActivity.connectedPrinter = basePrinter;
                } else if (printerEntry.connectionType == 2) {
                    // The first USB device that matches both usbVid and usbPid is opened; if none
                    // matches, the loop ends without a retry.
                    UsbDevice[] usbDevices = (UsbDevice[]) AddNewPrinterActivity.loadDevices(2, PrintFromShareActivity.instance);
                    boolean found = false;
                    UsbDevice usbDevice = null;
                    for (UsbDevice candidate : usbDevices) {
                        if (candidate.getVendorId() == printerEntry.usbVid && candidate.getProductId() == printerEntry.usbPid) {
                            found = true;
                            usbDevice = candidate;
                            break;
                        }
                    }
                    if (!found) {
                        PrintFromShareActivity.connectedPrinter = null;
                        break;
                    }
                    PrintFromShareActivity.connectedPrinter = new PrinterConnector().openUsbPort(usbDevice, PrintFromShareActivity.instance);
                } else if (printerEntry.connectionType == 3) {
                    SerialPort serialPort;
                    try {
                        // Exceptions from building the SerialPort or from configure() are swallowed.
                        // closePort() runs only when both succeeded. Either way, openSerialPort below
                        // still runs.
                        serialPort = new SerialPort(new File(printerEntry.location));
                        serialPort.configure();
                    } catch (Exception e) {
                        serialPort = null;
                    }
                    if (serialPort != null) {
                        serialPort.closePort();
                    }
                    PrintFromShareActivity.connectedPrinter = new PrinterConnector().openSerialPort(printerEntry.location);
                }
                // A non-null printer ends the loop here; a null one is a failed attempt too.
                if (PrintFromShareActivity.connectedPrinter != null) {
                    break;
                }
                // Turning a null result into an exception sends it through the same
                // count-and-sleep path as a thrown error.
                throw new PrinterException(3L);
            } catch (Exception e) {
                // Sleeps one second only between attempts: after failures 1 and 2 it waits, and
                // after failure 3 i reaches 3 and the loop ends, so at most two seconds are spent
                // waiting.
                i++;
                if (i < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {
                    }
                }
            }
            if (i >= 3) {
                break;
            }
        }
        // Result 1 skips printing and the disconnect step, since no printer is open.
        if (PrintFromShareActivity.connectedPrinter == null) {
            return 1;
        }
        // These settings, loaded from this.activity.activity, drive only the end-of-job step; each
        // share type below loads its own PrinterPrefs from PrintFromShareActivity.instance.
        PrinterPrefs printerPrefs = new PrinterPrefs(this.activity.activity);
        printerPrefs.loadSettings();
        int printed = 0;
        // A shareType other than 1, 2 or 3 prints nothing, leaves printed at 0 and skips the
        // end-of-job step.
        if (PrintFromShareActivity.shareType == 1) {
            PrinterPrefs textPrefs = new PrinterPrefs(PrintFromShareActivity.instance);
            textPrefs.loadSettings();
            try {
                // align(0) is sent once before the batch. A failure to align is ignored.
                if (textPrefs.settings.alignP) {
                    PrintFromShareActivity.connectedPrinter.align(0);
                }
            } catch (Exception e) {
            }
            // Each text is sent on its own; an exception skips only that text.
            for (int textIndex = 0; textIndex < PrintFromShareActivity.sharedTexts.size(); textIndex++) {
                String text = (String) PrintFromShareActivity.sharedTexts.get(textIndex);
                try {
                    PrintFromShareActivity.connectedPrinter.printText(text);
                } catch (Exception e) {
                }
            }
            try {
                // Modes 1 and 2 finish the batch: align(1), or otherwise a positive feedLines
                // count, then cut 0 or 1. Errors here never fail the job.
                if (textPrefs.settings.mode == 1) {
                    try {
                        if (textPrefs.settings.alignC) {
                            PrintFromShareActivity.connectedPrinter.align(1);
                        } else if (textPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.connectedPrinter.feedLines(textPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.connectedPrinter.cut(0);
                } else if (textPrefs.settings.mode == 2) {
                    try {
                        if (textPrefs.settings.alignC) {
                            PrintFromShareActivity.connectedPrinter.align(1);
                        } else if (textPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.connectedPrinter.feedLines(textPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    // cut(1) throws on the KPM216H drivers; the outer catch absorbs it.
                    PrintFromShareActivity.connectedPrinter.cut(1);
                }
            } catch (Exception e) {
            }
            // printed is the number of texts attempted, not the number that succeeded: three texts
            // that all throw still give 3 and trigger the end-of-job step.
            printed = PrintFromShareActivity.sharedTexts.size();
        } else if (PrintFromShareActivity.shareType == 2) {
            // The activity supplies the ContentResolver that loads each shared URI.
            Context context = this.activity;
            PrinterPrefs imagePrefs = new PrinterPrefs(PrintFromShareActivity.instance);
            imagePrefs.loadSettings();
            int count = 0;
            boolean failed = false;
            // shareType 2 aligns before each image. The mode 1/2 finishing step runs after
            // each image that printBitmap reports as printed.
            for (int imageIndex = 0; imageIndex < PrintFromShareActivity.sharedImages.size(); imageIndex++) {
                Uri uri = (Uri) PrintFromShareActivity.sharedImages.get(imageIndex);
                try {
                    if (imagePrefs.settings.alignP) {
                        PrintFromShareActivity.connectedPrinter.align(0);
                    }
                } catch (Exception e) {
                }
                boolean printedOk;
                // Loading the bitmap is inside this try, so an unreadable URI ends the batch just
                // as a print failure does.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    PrintFromShareActivity.connectedPrinter.trimBlank = imagePrefs.settings.skipWhite;
                    // trimBlank is copied onto the printer before every bitmap, so printBitmap uses
                    // the current setting.
                    printedOk = PrintFromShareActivity.connectedPrinter.printBitmap(bitmap);
                } catch (Exception e) {
                    // A failing image aborts the remaining ones
                    failed = true;
                    break;
                }
                // A false result skips the count and the finishing step, but the loop goes on to
                // the next image.
                if (printedOk) {
                    count++;
                    try {
                        if (imagePrefs.settings.mode == 1) {
                            try {
                                if (imagePrefs.settings.alignC) {
                                    PrintFromShareActivity.connectedPrinter.align(1);
                                } else if (imagePrefs.settings.feedLines > 0) {
                                    PrintFromShareActivity.connectedPrinter.feedLines(imagePrefs.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.connectedPrinter.cut(0);
                        } else if (imagePrefs.settings.mode == 2) {
                            try {
                                if (imagePrefs.settings.alignC) {
                                    PrintFromShareActivity.connectedPrinter.align(1);
                                } else if (imagePrefs.settings.feedLines > 0) {
                                    PrintFromShareActivity.connectedPrinter.feedLines(imagePrefs.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.connectedPrinter.cut(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Any exception makes the result -1 even after earlier successes: two printed images
            // followed by a failing third give -1, so the end-of-job step is skipped.
            printed = failed ? -1 : count;
        } else if (PrintFromShareActivity.shareType == 3) {
            PrinterPrefs pdfPrefs = new PrinterPrefs(PrintFromShareActivity.instance);
            pdfPrefs.loadSettings();
            int count = 0;
            boolean failed = false;
            // Each page is scaled to the open printer's paperWidth, for example 608 on KubePrinter
            // or 1600 and 2368 on the KPM216H drivers.
            for (int pageIndex = 0; pageIndex < PrintFromShareActivity.pdfPages.size(); pageIndex++) {
                Bitmap pageImage = (Bitmap) PrintFromShareActivity.pdfPages.get(pageIndex);
                // cropPage takes precedence over removeHF. It passes 3 and the other two paths
                // pass 2. The last flag is true for cropPage and removeHF and false otherwise.
                // All three scale to the printer's paperWidth; a blank page cropped with skipWhite
                // gives null and is skipped.
                Bitmap scaled = pdfPrefs.settings.cropPage ? AndroidUtils.cropAndScaleBitmap(pageImage, PrintFromShareActivity.connectedPrinter.paperWidth, 3, pdfPrefs.settings.skipWhite, true) : pdfPrefs.settings.removeHF ? AndroidUtils.cropAndScaleBitmap(pageImage, PrintFromShareActivity.connectedPrinter.paperWidth, 2, pdfPrefs.settings.skipWhite, true) : AndroidUtils.cropAndScaleBitmap(pageImage, PrintFromShareActivity.connectedPrinter.paperWidth, 2, pdfPrefs.settings.skipWhite, false);
                // Alignment is sent even when scaled is null, because the null check comes after
                // it.
                try {
                    if (pdfPrefs.settings.alignP) {
                        PrintFromShareActivity.connectedPrinter.align(0);
                    }
                } catch (Exception e) {
                }
                boolean printedOk;
                try {
                    PrintFromShareActivity.connectedPrinter.trimBlank = pdfPrefs.settings.skipWhite;
                    // A null scaled page skips printBitmap and counts as not printed, without
                    // stopping the remaining pages.
                    printedOk = scaled != null && PrintFromShareActivity.connectedPrinter.printBitmap(scaled);
                } catch (Exception e) {
                    // A failing page aborts the remaining ones
                    failed = true;
                    break;
                }
                if (printedOk) {
                    count++;
                    try {
                        if (pdfPrefs.settings.mode == 1) {
                            try {
                                if (pdfPrefs.settings.alignC) {
                                    PrintFromShareActivity.connectedPrinter.align(1);
                                } else if (pdfPrefs.settings.feedLines > 0) {
                                    PrintFromShareActivity.connectedPrinter.feedLines(pdfPrefs.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.connectedPrinter.cut(0);
                        } else if (pdfPrefs.settings.mode == 2) {
                            try {
                                if (pdfPrefs.settings.alignC) {
                                    PrintFromShareActivity.connectedPrinter.align(1);
                                } else if (pdfPrefs.settings.feedLines > 0) {
                                    PrintFromShareActivity.connectedPrinter.feedLines(pdfPrefs.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.connectedPrinter.cut(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // As for images, -1 marks a run that was cut short and suppresses the end-of-job step.
            printed = failed ? -1 : count;
        }
        // End-of-job actions run only when at least one item printed. Modes 4 and 5 run the
        // align/feed step and then cut 0 or 1. Mode 3 runs only the align/feed step.
        if (printed > 0) {
            try {
                if (printerPrefs.settings.mode == 4) {
                    try {
                        if (printerPrefs.settings.alignC) {
                            PrintFromShareActivity.connectedPrinter.align(1);
                        } else if (printerPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.connectedPrinter.feedLines(printerPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.connectedPrinter.cut(0);
                } else if (printerPrefs.settings.mode == 5) {
                    try {
                        if (printerPrefs.settings.alignC) {
                            PrintFromShareActivity.connectedPrinter.align(1);
                        } else if (printerPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.connectedPrinter.feedLines(printerPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.connectedPrinter.cut(1);
                } else if (printerPrefs.settings.mode == 3) {
                    if (printerPrefs.settings.alignC) {
                        PrintFromShareActivity.connectedPrinter.align(1);
                    } else if (printerPrefs.settings.feedLines > 0) {
                        PrintFromShareActivity.connectedPrinter.feedLines(printerPrefs.settings.feedLines);
                    }
                }
            } catch (Exception e) {
            }
            // Modes 4 and 1 also pass the configured presentation value to present.
            if (printerPrefs.settings.mode == 4 || printerPrefs.settings.mode == 1) {
                // When both settings objects hold mode 1, each item gets its own full cut during
                // printing and the job then ends with present; mode 4 cuts only once, above.
                Boolean success = Boolean.TRUE;
                try {
                    // success stays TRUE unless present throws; for example, the KPM216H drivers
                    // reject a presentation of 0 or one whose rounded byte count is over 255.
                    PrintFromShareActivity.connectedPrinter.present(printerPrefs.settings.presentation);
                } catch (Exception e) {
                    success = Boolean.FALSE;
                }
                // Fall back to eject when present fails
                if (!success) {
                    try {
                        // eject failures are ignored, and the job still reports 0.
                        PrintFromShareActivity.connectedPrinter.eject();
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            // The printer is disconnected and then cleared even when nothing printed, so the next task
            // starts from a null printer.
            if (PrintFromShareActivity.connectedPrinter != null) {
                PrintFromShareActivity.connectedPrinter.disconnect();
            }
            PrintFromShareActivity.connectedPrinter = null;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Runs on the UI thread with the Integer from doInBackground, and the dialog is closed before
     * either outcome is shown.
     */
    @Override
    public final void onPostExecute(Object num) {
        int resultCode = ((Integer) num).intValue();
        Dialog dialog = this.activity.progressDialog;
        // Checking isShowing avoids dismissing a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // Result 0 finishes PrintFromShareActivity.instance; any other value shows a retry
        // question whose Yes and No buttons both go to a DialogButtonListener of kind 1.
        if (resultCode == 0) {
            PrintFromShareActivity.instance.finish();
            return;
        }
        DialogButtonListener listener = new DialogButtonListener(this.activity, 1);
        new AlertDialog.Builder(PrintFromShareActivity.instance).setMessage("Open Printer Error. Do you want to retry?")
                .setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
    }

    /**
     * Runs on the UI thread before doInBackground, so the progress dialog is up while connecting;
     * it cannot be cancelled and stays until onPostExecute dismisses it.
     */
    @Override
    public final void onPreExecute() {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        String printingOnDevice = this.activity.getResources().getString(R.string.PrintingOnDevice);
        this.activity.progressDialog.setMessage(printingOnDevice + " " + this.printerEntry.name + " ...");
        this.activity.progressDialog.setIndeterminate(true);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }
}
