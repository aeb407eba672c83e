package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import custom.android_serialport_api.SerialPort;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;
import it.custom.printservice.customprintservice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mode 0 opens the device selected on the activity and then asks for a name for it. Any other mode
 * scans every connection kind and fills the device lists. A progress dialog stored on the activity
 * stays up from onPreExecute until the results are shown.
 */
public final class DeviceSearchTask extends AsyncTask {
    public final AddNewPrinterActivity activity;
    public final int mode;

    public DeviceSearchTask(AddNewPrinterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Runs on the worker thread. It only writes activity fields and static arrays; views are
     * touched later in showDevicePicker on the UI thread.
     */
    public final void runTask() {
        switch (this.mode) {
        case 0:
            BasePrinter SDK_PRINTER;
            AddNewPrinterActivity addNewPrinterActivity;
            // A device that does not open leaves no entry, so no earlier device is offered.
            this.activity.selectedPrinter = null;
            // selectedIndex picks the connection: 1 Ethernet, 0 bonded Bluetooth, 2 USB, 3 serial,
            // 4 paired Bluetooth. Any other value returns with selectedPrinter unchanged.
            if (this.activity.selectedIndex == 1) {
                SDK_PRINTER = null;
                try {
                    // Port 9100 is used for the connection and is also stored in the entry below.
                    NetworkPrinterConnection transport = new NetworkPrinterConnection();
                    int model = transport.connect3(this.activity.selectedAddress, 9100);
                    // -1 means no model was identified. The transport is closed before each throw,
                    // and the catch below turns every failure into a null printer.
                    if (model == -1) {
                        transport.connect2();
                        throw new PrinterException(8L);
                    }
                    BasePrinter printer = AndroidUtils.createProtocolHandler(model, transport);
                    if (printer == null) {
                        transport.connect2();
                        throw new PrinterException(7L);
                    }
                    SDK_PRINTER = printer;
                } catch (Exception ignored) {
                }
                // On any failure selectedPrinter stays null, and showDevicePicker shows an error.
                if (SDK_PRINTER == null) {
                    return;
                }
                // A new entry is assigned before its fields are filled. If a later step throws,
                // the partly filled entry stays on the activity.
                try {
                    addNewPrinterActivity = this.activity;
                    addNewPrinterActivity.selectedPrinter = new PrinterEntry2();
                    addNewPrinterActivity.selectedPrinter.paperWidth = SDK_PRINTER.paperWidth;
                    addNewPrinterActivity.selectedPrinter.resolution = SDK_PRINTER.resolution;
                    addNewPrinterActivity.selectedPrinter.port = 9100;
                    addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedIndex;
                    addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedAddress;
                    addNewPrinterActivity.selectedPrinter.name = SDK_PRINTER.description;
                    SDK_PRINTER.disconnect();

                    return;
                }
                catch (Exception ignored) {
                }
            } else if (this.activity.selectedIndex == 0) {
                SDK_PRINTER = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    SDK_PRINTER = p.connectBondedBluetooth(this.activity.selectedBluetoothDevice);
                } catch (Exception ignored) {
                }
                if (SDK_PRINTER != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new PrinterEntry2();
                        addNewPrinterActivity.selectedPrinter.paperWidth = SDK_PRINTER.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = SDK_PRINTER.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedIndex;
                        // The Bluetooth display name is stored as location; the hardware address
                        // goes in bluetoothAddress.
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedBluetoothDevice.getName();
                        addNewPrinterActivity.selectedPrinter.name = SDK_PRINTER.description;
                        addNewPrinterActivity.selectedPrinter.btAddress = addNewPrinterActivity.selectedBluetoothDevice.getAddress();
                    } catch (Exception e) {
                    }
                    // A flush failure is ignored. The entry built above stays, so the name dialog
                    // still appears.
                    try {
                        SDK_PRINTER.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            } else if (this.activity.selectedIndex == 2) {
                SDK_PRINTER = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    SDK_PRINTER = p.openUsbPort(this.activity.selectedUsbDevice, AddNewPrinterActivity.instance);
                } catch (Exception ignored) {
                }
                if (SDK_PRINTER != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new PrinterEntry2();
                        addNewPrinterActivity.selectedPrinter.paperWidth = SDK_PRINTER.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = SDK_PRINTER.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedIndex;
                        // For USB, location is the transport's name, and the device is identified
                        // by vendorId and productId.
                        addNewPrinterActivity.selectedPrinter.location = SDK_PRINTER.transport.name;
                        addNewPrinterActivity.selectedPrinter.name = SDK_PRINTER.description;
                        addNewPrinterActivity.selectedPrinter.usbVid = addNewPrinterActivity.selectedUsbDevice.getVendorId();
                        addNewPrinterActivity.selectedPrinter.usbPid = addNewPrinterActivity.selectedUsbDevice.getProductId();
                    } catch (Exception e) {
                    }
                    try {
                        SDK_PRINTER.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            } else if (this.activity.selectedIndex == 3) {
                SDK_PRINTER = null;
                SerialPort sp;
                try {
                    // The serial path is opened once here, with b() and then a() called, before
                    // PrinterConnector opens the same path. If construction or b() throws, sp is
                    // null and a() is skipped.
                    sp = new SerialPort(new File(this.activity.selectedName));
                    sp.configure();
                } catch (Exception ignored) {
                    sp = null;
                }
                if (sp != null) {
                    sp.closePort();
                }
                try {
                    PrinterConnector p = new PrinterConnector();
                    SDK_PRINTER = p.openSerialPort(this.activity.selectedName);
                } catch (Exception ignored) {
                }
                if (SDK_PRINTER != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new PrinterEntry2();
                        addNewPrinterActivity.selectedPrinter.paperWidth = SDK_PRINTER.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = SDK_PRINTER.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedIndex;
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedName;
                        // Serial entries take their name from the static printerName, not from the
                        // printer's description.
                        addNewPrinterActivity.selectedPrinter.name = AddNewPrinterActivity.printerName;
                    } catch (Exception e) {
                    }
                    try {
                        SDK_PRINTER.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            } else if (this.activity.selectedIndex == 4) {
                SDK_PRINTER = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    // Paired devices go through connectBluetooth with the activity instance,
                    // unlike the bonded path at index 0.
                    SDK_PRINTER = p.connectBluetooth(this.activity.selectedPairedDevice, AddNewPrinterActivity.instance);
                } catch (Exception ignored) {
                }
                if (SDK_PRINTER != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new PrinterEntry2();
                        addNewPrinterActivity.selectedPrinter.paperWidth = SDK_PRINTER.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = SDK_PRINTER.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedIndex;
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedPairedDevice.getName();
                        addNewPrinterActivity.selectedPrinter.name = SDK_PRINTER.description;
                        addNewPrinterActivity.selectedPrinter.btAddress = addNewPrinterActivity.selectedPairedDevice.getAddress();
                    } catch (Exception e) {
                    }
                    try {
                        SDK_PRINTER.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            } else {
                return;
            }
            return;
        default:
            // Kind codes: 0 Bluetooth, 4 paired, 1 Ethernet names, 2 USB, 3 serial. Each cast
            // assumes loadDevices returns that array type; otherwise ClassCastException is thrown
            // on the worker thread.
            AddNewPrinterActivity.bluetoothDevices = (BluetoothDevice[]) AddNewPrinterActivity.loadDevices(0, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.pairedBluetoothDevices = (BluetoothDevice[]) AddNewPrinterActivity.loadDevices(4, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.printerNames = (String[]) AddNewPrinterActivity.loadDevices(1, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.usbDevices = (UsbDevice[]) AddNewPrinterActivity.loadDevices(2, AddNewPrinterActivity.instance);
            // Without a printerPort, portNames keeps its previous value.
            if (AddNewPrinterActivity.printerPort != null)
                AddNewPrinterActivity.portNames = (String[]) AddNewPrinterActivity.loadDevices(3, AddNewPrinterActivity.instance);
            return;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute and uses the results runTask left behind.
     */
    public final void showDevicePicker() {
        switch (this.mode) {
        case 0:
            String[] devices;
            ArrayList<String> spnArray;
            // The progress dialog is closed first. With no selected printer, an error is shown.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
                this.activity.progressDialog.dismiss();
            AddNewPrinterActivity addNewPrinterActivity = this.activity;
            if (addNewPrinterActivity.selectedPrinter != null) {
                final EditText nameInput = new EditText(addNewPrinterActivity);
                nameInput.setText(addNewPrinterActivity.selectedPrinter.name);

                AlertDialog.Builder alert = new AlertDialog.Builder(addNewPrinterActivity);
                alert.setTitle(addNewPrinterActivity.getResources().getString(R.string.SelPrinterName));
                alert.setView(nameInput);

                // The OK listener is attached after show(), because getButton returns null before
                // that. A listener attached this way keeps the dialog open on click, so
                // AddPrinterClickListener decides when to dismiss it.
                alert.setPositiveButton(android.R.string.ok, null);
                alert.setNegativeButton(android.R.string.cancel, null);

                final AlertDialog dialog = alert.create();

                dialog.show();
                dialog.getButton(-1).setOnClickListener(new AddPrinterClickListener(addNewPrinterActivity, nameInput, dialog));
            } else {
                new AlertDialog.Builder(addNewPrinterActivity).setTitle("Error").setMessage("Open Printer Error").setNeutralButton("OK", null).show();
            }
            return;
        default:
            // Each list is cleared and refilled only from a non-empty array. fitListViewHeight is
            // called even for a list left empty.
            ListView ble = (ListView) this.activity.findViewById(R.id.listBTDevices);
            ble.setAdapter(null);
            if (AddNewPrinterActivity.bluetoothDevices != null && AddNewPrinterActivity.bluetoothDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.bluetoothDevices.length];
                for (int n = 0; n < AddNewPrinterActivity.bluetoothDevices.length; ++n)
                    devices[n] = AddNewPrinterActivity.bluetoothDevices[n].getName();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                ble.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                ble.setItemsCanFocus(false);
                // Choice mode 1 is single choice, and the first row starts checked.
                ble.setChoiceMode(1);
                ble.setItemChecked(0, true);
                // Long-click handlers index the same static arrays by row position, so each array
                // must keep its order and not be replaced while the list is shown.
                ble.setOnItemLongClickListener(new DeviceLongClickListener(this, 0));
            }
            AddNewPrinterActivity.fitListViewHeight(ble);

            ble = (ListView) this.activity.findViewById(R.id.listBLEDevices);
            ble.setAdapter(null);
            if (AddNewPrinterActivity.pairedBluetoothDevices != null && AddNewPrinterActivity.pairedBluetoothDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.pairedBluetoothDevices.length];
                for (int n = 0; n < AddNewPrinterActivity.pairedBluetoothDevices.length; ++n)
                    devices[n] = AddNewPrinterActivity.pairedBluetoothDevices[n].getName();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                ble.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                ble.setItemsCanFocus(false);
                ble.setChoiceMode(1);
                ble.setItemChecked(0, true);
                ble.setOnItemLongClickListener(new PrinterLongClickListener(this, 0));
            }
            AddNewPrinterActivity.fitListViewHeight(ble);

            ble = (ListView) this.activity.findViewById(R.id.listETHDevices);
            ble.setAdapter(null);
            if (AddNewPrinterActivity.printerNames != null && AddNewPrinterActivity.printerNames.length != 0) {
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(AddNewPrinterActivity.printerNames));
                ble.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                ble.setItemsCanFocus(false);
                ble.setChoiceMode(1);
                ble.setItemChecked(0, true);
                ble.setOnItemLongClickListener(new DeviceLongClickListener(this, 1));
            }
            AddNewPrinterActivity.fitListViewHeight(ble);

            ble = (ListView) this.activity.findViewById(R.id.listUSBDevices);
            ble.setAdapter(null);
            if (AddNewPrinterActivity.usbDevices != null && AddNewPrinterActivity.usbDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.usbDevices.length];
                // Rows read "Device VID: 0x" plus the padded hex vendor id, then " PID: 0x" plus
                // the product id.
                for (int n = 0; n < AddNewPrinterActivity.usbDevices.length; ++n)
                devices[n] = TextBuilder.create("Device VID: 0x")
                    .append(AddNewPrinterActivity.toPaddedHex(this.activity, AddNewPrinterActivity.usbDevices[n].getVendorId()))
                    .append(" PID: 0x")
                    .append(AddNewPrinterActivity.toPaddedHex(this.activity, AddNewPrinterActivity.usbDevices[n].getProductId()))
                    .toString();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                ble.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                ble.setItemsCanFocus(false);
                ble.setChoiceMode(1);
                ble.setItemChecked(0, true);
                ble.setOnItemLongClickListener(new PrinterLongClickListener(this, 1));
            }
            AddNewPrinterActivity.fitListViewHeight(ble);

            ble = (ListView) this.activity.findViewById(R.id.listSerialDevices);
            ble.setAdapter(null);
            if (AddNewPrinterActivity.portNames != null && AddNewPrinterActivity.portNames.length != 0) {
                // The serial list shows one row, the static printerName, however many ports were
                // found; its long-click uses printerPort, not the position.
                devices = new String[] { AddNewPrinterActivity.printerName };
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                ble.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                ble.setItemsCanFocus(false);
                ble.setChoiceMode(1);
                ble.setItemChecked(0, true);
                ble.setOnItemLongClickListener(new DeviceLongClickListener(this, 2));
            }
            AddNewPrinterActivity.fitListViewHeight(ble);

            // The dialog is closed only after all five lists are filled.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
                this.activity.progressDialog.dismiss();
            return;
        }
    }

    @Override
    public final Object doInBackground(Object... args) {
        // The arguments are ignored and the result is always null; runTask reports only through
        // shared fields.
        this.runTask();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        this.showDevicePicker();
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
        case 0:
            // Both modes show a non-cancelable, indeterminate dialog stored on the activity so
            // showDevicePicker can close it. Only the message differs.
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.OpeningDevice));
            this.activity.progressDialog.setIndeterminate(true);
            this.activity.progressDialog.setCancelable(false);
            this.activity.progressDialog.show();
            return;
        default:
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.SearchingDevice));
            this.activity.progressDialog.setIndeterminate(true);
            this.activity.progressDialog.setCancelable(false);
            this.activity.progressDialog.show();
            return;
        }
    }

}
