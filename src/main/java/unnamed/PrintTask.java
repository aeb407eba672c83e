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
 * Background job that opens a printer into the static PrintFromShareActivity.helper, prints the
 * shared texts, images or PDF pages, then flushes and clears it. It returns 1 only when no printer
 * could be opened, and 0 otherwise, even if printing stopped partway.
 */
public final class PrintTask extends AsyncTask {
    public final PrintFromShareActivity activity;
    public PrinterEntry2 job;

    public PrintTask(PrintFromShareActivity printFromShareActivity, PrinterEntry2 printerEntry2) {
        this.activity = printFromShareActivity;
        this.job = printerEntry2;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        PrinterEntry2 printerEntry2 = this.job;
        int i = 0;
        // Opening the printer is retried while it throws, up to three attempts
        while (true) {
            // Each attempt starts from a null helper. Only a non-null helper at the end of an
            // attempt counts as success.
            PrintFromShareActivity.helper = null;
            try {
                if (printerEntry2.connectionType == 0) {
                    BluetoothDevice[] bluetoothDeviceArr;
                    try {
                        // A failure to list bonded devices is handled like an empty result. The
                        // loop ends at once without a retry, and the task returns 1.
                        bluetoothDeviceArr = PrinterConnector.listBondedDevices();
                    } catch (Exception e) {
                        bluetoothDeviceArr = null;
                    }
                    if (bluetoothDeviceArr == null) {
                        PrintFromShareActivity.helper = null;
                        break;
                    }
                    int index = -1;
                    for (int i2 = 0; i2 < bluetoothDeviceArr.length; i2++) {
                        // Addresses are compared case-insensitively, and the first match wins. If
                        // nothing matches, the loop ends without retrying.
                        if (bluetoothDeviceArr[i2].getAddress().toUpperCase().compareTo(printerEntry2.btAddress.toUpperCase()) == 0) {
                            index = i2;
                            break;
                        }
                    }
                    if (index < 0) {
                        PrintFromShareActivity.helper = null;
                        break;
                    }
                    PrintFromShareActivity.helper = new PrinterConnector().connectBondedBluetooth(bluetoothDeviceArr[index]);
                } else if (printerEntry2.connectionType == 4) {
                    // Connects to the stored address directly, without checking it against the
                    // bonded list.
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printerEntry2.btAddress);
                    PrintFromShareActivity.helper = new PrinterConnector().connectBluetooth(remoteDevice, CustomPrintService.instance);
                } else if (printerEntry2.connectionType == 1) {
                    String str = printerEntry2.location;
                    NetworkPrinterConnection networkPrinterConnection = new NetworkPrinterConnection();
                    // connect3 returns -1 on failure; any other value selects the protocol handler
                    // below. Both failure paths disconnect before throwing, so the next attempt
                    // opens a fresh connection.
                    int i2 = networkPrinterConnection.connect3(str, 9100);
                    if (i2 == -1) {
                        networkPrinterConnection.connect2();
                        throw new PrinterException(8);
                    }
                    BasePrinter basePrinter = AndroidUtils.createProtocolHandler(i2, networkPrinterConnection);
                    if (basePrinter == null) {
                        networkPrinterConnection.connect2();
                        throw new PrinterException(7);
                    }
                    PrintFromShareActivity.helper = basePrinter;
                } else if (printerEntry2.connectionType == 2) {
                    // Matching uses vendor and product id only, so of several identical devices
                    // the first one listed is used. If nothing matches, the loop ends without
                    // retrying.
                    UsbDevice[] loadDevices = (UsbDevice[]) AddNewPrinterActivity.loadDevices(2, PrintFromShareActivity.instance);
                    boolean found = false;
                    UsbDevice usbDevice = null;
                    for (UsbDevice usbDevice2 : loadDevices) {
                        if (usbDevice2.getVendorId() == printerEntry2.usbVid && usbDevice2.getProductId() == printerEntry2.usbPid) {
                            found = true;
                            usbDevice = usbDevice2;
                            break;
                        }
                    }
                    if (!found) {
                        PrintFromShareActivity.helper = null;
                        break;
                    }
                    PrintFromShareActivity.helper = new PrinterConnector().openUsbPort(usbDevice, PrintFromShareActivity.instance);
                } else if (printerEntry2.connectionType == 3) {
                    SerialPort serialPort;
                    try {
                        // Exceptions from building the SerialPort or from b() are swallowed. a()
                        // runs only when both succeeded. Either way, openSerialPort below still
                        // runs.
                        serialPort = new SerialPort(new File(printerEntry2.location));
                        serialPort.configure();
                    } catch (Exception e) {
                        serialPort = null;
                    }
                    if (serialPort != null) {
                        serialPort.closePort();
                    }
                    PrintFromShareActivity.helper = new PrinterConnector().openSerialPort(printerEntry2.location);
                }
                // A non-null helper ends the loop here; a null one is a failed attempt too.
                if (PrintFromShareActivity.helper != null) {
                    break;
                }
                throw new PrinterException(3L);
            } catch (Exception e) {
                // Each exception counts as one attempt. The 1 s pause is skipped after the third
                // attempt, so failure is reported without an extra wait. Example: attempts at
                // about 0 s, 1 s and 2 s, then the task gives up.
                i++;
                if (i < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e2) {
                    }
                }
            }
            if (i >= 3) {
                break;
            }
        }
        if (PrintFromShareActivity.helper == null) {
            return 1;
        }
        // These settings drive the end-of-job actions below. Each share type also loads its own
        // copy from PrintFromShareActivity.instance.
        PrinterPrefs printerPrefs = new PrinterPrefs(this.activity.activity);
        printerPrefs.loadSettings();
        int printed = 0;
        // shareType 1 sends each shared string as text. A string that fails to print is skipped
        // but still counted in printed, so an empty list skips the end-of-job actions.
        if (PrintFromShareActivity.shareType == 1) {
            PrinterPrefs printerPrefs2 = new PrinterPrefs(PrintFromShareActivity.instance);
            printerPrefs2.loadSettings();
            try {
                // Low density is set once before the batch. A failure to set it is ignored.
                if (printerPrefs2.settings.alignP) {
                    PrintFromShareActivity.helper.align(0);
                }
            } catch (Exception e) {
            }
            for (int i3 = 0; i3 < PrintFromShareActivity.sharedTexts.size(); i3++) {
                String str2 = (String) PrintFromShareActivity.sharedTexts.get(i3);
                try {
                    PrintFromShareActivity.helper.printText(str2);
                } catch (Exception e) {
                }
            }
            try {
                // Modes 1 and 2 finish the batch: high density, or otherwise a positive feedLines
                // count, then cut 0 or 1. Errors here never fail the job.
                if (printerPrefs2.settings.mode == 1) {
                    try {
                        if (printerPrefs2.settings.highDensity) {
                            PrintFromShareActivity.helper.align(1);
                        } else if (printerPrefs2.settings.feedLines > 0) {
                            PrintFromShareActivity.helper.feedLines(printerPrefs2.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.helper.cut(0);
                } else if (printerPrefs2.settings.mode == 2) {
                    try {
                        if (printerPrefs2.settings.highDensity) {
                            PrintFromShareActivity.helper.align(1);
                        } else if (printerPrefs2.settings.feedLines > 0) {
                            PrintFromShareActivity.helper.feedLines(printerPrefs2.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.helper.cut(1);
                }
            } catch (Exception e) {
            }
            printed = PrintFromShareActivity.sharedTexts.size();
        } else if (PrintFromShareActivity.shareType == 2) {
            Context context = this.activity;
            PrinterPrefs printerPrefs3 = new PrinterPrefs(PrintFromShareActivity.instance);
            printerPrefs3.loadSettings();
            int count = 0;
            boolean failed = false;
            // shareType 2 sets density before each image. The mode 1/2 finishing step runs after
            // each image that printBitmap reports as printed.
            for (int i4 = 0; i4 < PrintFromShareActivity.sharedImages.size(); i4++) {
                Uri uri = (Uri) PrintFromShareActivity.sharedImages.get(i4);
                try {
                    if (printerPrefs3.settings.alignP) {
                        PrintFromShareActivity.helper.align(0);
                    }
                } catch (Exception e) {
                }
                boolean printedOk;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    PrintFromShareActivity.helper.trimBlank = printerPrefs3.settings.skipWhite;
                    // trimBlank is copied onto the helper before every bitmap, so printBitmap uses
                    // the current setting.
                    printedOk = PrintFromShareActivity.helper.printBitmap(bitmap);
                } catch (Exception e) {
                    // A failing image aborts the remaining ones
                    failed = true;
                    break;
                }
                if (printedOk) {
                    count++;
                    try {
                        if (printerPrefs3.settings.mode == 1) {
                            try {
                                if (printerPrefs3.settings.highDensity) {
                                    PrintFromShareActivity.helper.align(1);
                                } else if (printerPrefs3.settings.feedLines > 0) {
                                    PrintFromShareActivity.helper.feedLines(printerPrefs3.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.helper.cut(0);
                        } else if (printerPrefs3.settings.mode == 2) {
                            try {
                                if (printerPrefs3.settings.highDensity) {
                                    PrintFromShareActivity.helper.align(1);
                                } else if (printerPrefs3.settings.feedLines > 0) {
                                    PrintFromShareActivity.helper.feedLines(printerPrefs3.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.helper.cut(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // -1 marks an aborted batch. It skips the end-of-job actions, but the task still
            // returns 0.
            printed = failed ? -1 : count;
        } else if (PrintFromShareActivity.shareType == 3) {
            PrinterPrefs printerPrefs4 = new PrinterPrefs(PrintFromShareActivity.instance);
            printerPrefs4.loadSettings();
            int count = 0;
            boolean failed = false;
            for (int i5 = 0; i5 < PrintFromShareActivity.pdfPages.size(); i5++) {
                Bitmap bitmap2 = (Bitmap) PrintFromShareActivity.pdfPages.get(i5);
                // cropPage takes precedence over removeHF. It passes 3 and the other two paths
                // pass 2. The last flag is true for cropPage and removeHF and false otherwise.
                // All three scale to the helper's paperWidth; a blank page cropped with skipWhite
                // gives null and is skipped.
                Bitmap cropAndScaleBitmap = printerPrefs4.settings.cropPage ? AndroidUtils.cropAndScaleBitmap(bitmap2, PrintFromShareActivity.helper.paperWidth, 3, printerPrefs4.settings.skipWhite, true) : printerPrefs4.settings.removeHF ? AndroidUtils.cropAndScaleBitmap(bitmap2, PrintFromShareActivity.helper.paperWidth, 2, printerPrefs4.settings.skipWhite, true) : AndroidUtils.cropAndScaleBitmap(bitmap2, PrintFromShareActivity.helper.paperWidth, 2, printerPrefs4.settings.skipWhite, false);
                try {
                    if (printerPrefs4.settings.alignP) {
                        PrintFromShareActivity.helper.align(0);
                    }
                } catch (Exception e) {
                }
                boolean printedOk;
                try {
                    PrintFromShareActivity.helper.trimBlank = printerPrefs4.settings.skipWhite;
                    printedOk = cropAndScaleBitmap != null && PrintFromShareActivity.helper.printBitmap(cropAndScaleBitmap);
                } catch (Exception e) {
                    // A failing page aborts the remaining ones
                    failed = true;
                    break;
                }
                if (printedOk) {
                    count++;
                    try {
                        if (printerPrefs4.settings.mode == 1) {
                            try {
                                if (printerPrefs4.settings.highDensity) {
                                    PrintFromShareActivity.helper.align(1);
                                } else if (printerPrefs4.settings.feedLines > 0) {
                                    PrintFromShareActivity.helper.feedLines(printerPrefs4.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.helper.cut(0);
                        } else if (printerPrefs4.settings.mode == 2) {
                            try {
                                if (printerPrefs4.settings.highDensity) {
                                    PrintFromShareActivity.helper.align(1);
                                } else if (printerPrefs4.settings.feedLines > 0) {
                                    PrintFromShareActivity.helper.feedLines(printerPrefs4.settings.feedLines);
                                }
                            } catch (Exception e) {
                            }
                            PrintFromShareActivity.helper.cut(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            printed = failed ? -1 : count;
        }
        // End-of-job actions run only when at least one item printed. Modes 4 and 5 run the
        // density/feed step and then cut 0 or 1. Mode 3 runs only the density/feed step.
        if (printed > 0) {
            try {
                if (printerPrefs.settings.mode == 4) {
                    try {
                        if (printerPrefs.settings.highDensity) {
                            PrintFromShareActivity.helper.align(1);
                        } else if (printerPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.helper.feedLines(printerPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.helper.cut(0);
                } else if (printerPrefs.settings.mode == 5) {
                    try {
                        if (printerPrefs.settings.highDensity) {
                            PrintFromShareActivity.helper.align(1);
                        } else if (printerPrefs.settings.feedLines > 0) {
                            PrintFromShareActivity.helper.feedLines(printerPrefs.settings.feedLines);
                        }
                    } catch (Exception e) {
                    }
                    PrintFromShareActivity.helper.cut(1);
                } else if (printerPrefs.settings.mode == 3) {
                    if (printerPrefs.settings.highDensity) {
                        PrintFromShareActivity.helper.align(1);
                    } else if (printerPrefs.settings.feedLines > 0) {
                        PrintFromShareActivity.helper.feedLines(printerPrefs.settings.feedLines);
                    }
                }
            } catch (Exception e) {
            }
            // Modes 4 and 1 also pass the configured codePage value to present.
            if (printerPrefs.settings.mode == 4 || printerPrefs.settings.mode == 1) {
                Boolean success = Boolean.TRUE;
                try {
                    PrintFromShareActivity.helper.present(printerPrefs.settings.presentation);
                } catch (Exception e) {
                    success = Boolean.FALSE;
                }
                // Fall back to the plain command when the sized one fails
                if (!success) {
                    try {
                        PrintFromShareActivity.helper.eject();
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            // The helper is flushed and then cleared even when nothing printed, so the next task
            // starts from a null helper.
            if (PrintFromShareActivity.helper != null) {
                PrintFromShareActivity.helper.disconnect();
            }
            PrintFromShareActivity.helper = null;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public final void onPostExecute(Object num) {
        // A result of 0 closes the share activity. Any other result offers a retry through
        // DialogButtonListener.
        int intValue = ((Integer) num).intValue();
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (intValue == 0) {
            PrintFromShareActivity.instance.finish();
            return;
        }
        DialogButtonListener listener = new DialogButtonListener(this.activity, 1);
        new AlertDialog.Builder(PrintFromShareActivity.instance).setMessage("Open Printer Error. Do you want to retry?")
                .setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
    }

    @Override
    public final void onPreExecute() {
        // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        String string = this.activity.getResources().getString(R.string.PrintingOnDevice);
        this.activity.progressDialog.setMessage(string + " " + this.job.name + " ...");
        this.activity.progressDialog.setIndeterminate(true);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }
}
