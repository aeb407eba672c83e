/*
 * Searches for printers and opens a chosen one as an AsyncTask, passing all results through fields
 * of AddNewPrinterActivity. In any mode other than 0, runTask fills the activity's static device
 * arrays on the worker thread. showDevicePicker then lists them in five ListViews whose long-click
 * listeners start a new task in mode 0. In mode 0, runTask opens the device named by the
 * activity's selection fields, copies its settings into selectedPrinter and disconnects;
 * showDevicePicker then shows the name dialog or an error. onPreExecute creates the progress
 * dialog that showDevicePicker later dismisses.
 */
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

public final class DeviceSearchTask extends AsyncTask {
    /**
     * Shared with the listeners: they write the selection fields on the UI thread, and runTask
     * reads them and writes selectedPrinter on the worker thread.
     */
    public final AddNewPrinterActivity activity;
    /**
     * 0 opens the selected device; every other value runs a search.
     */
    public final int mode;

    public DeviceSearchTask(AddNewPrinterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Called from doInBackground, so it runs off the UI thread and touches no views.
     */
    public final void runTask() {
        switch (this.mode) {
        case 0:
            BasePrinter openedPrinter;
            AddNewPrinterActivity addNewPrinterActivity;
            // A device that does not open leaves no entry, so no earlier device is offered.
            this.activity.selectedPrinter = null;
            // selectedConnectionType picks the connection: 1 Ethernet, 0 bonded Bluetooth, 2 USB, 3
            // serial, 4 BLE. Any other value returns with selectedPrinter unchanged.
            if (this.activity.selectedConnectionType == 1) {
                openedPrinter = null;
                try {
                    NetworkPrinterConnection transport = new NetworkPrinterConnection();
                    // Returns the model number read from the printer at port 9100, or -1 when none
                    // was read.
                    int model = transport.connect(this.activity.selectedAddress, 9100);
                    if (model == -1) {
                        transport.disconnect();
                        // This throw and the code 7 throw are caught just below; their only effect
                        // is that openedPrinter stays null after the transport is closed.
                        throw new PrinterException(8L);
                    }
                    // Chooses a driver for the model number; null means no driver matched.
                    BasePrinter printer = AndroidUtils.createProtocolHandler(model, transport);
                    if (printer == null) {
                        transport.disconnect();
                        throw new PrinterException(7L);
                    }
                    openedPrinter = printer;
                } catch (Exception ignored) {
                }
                // On any failure selectedPrinter stays null, and showDevicePicker shows an error.
                if (openedPrinter == null) {
                    return;
                }
                try {
                    addNewPrinterActivity = this.activity;
                    // A new StoredPrinter replaces the null set at the start of this case.
                    addNewPrinterActivity.selectedPrinter = new StoredPrinter();
                    addNewPrinterActivity.selectedPrinter.paperWidth = openedPrinter.paperWidth;
                    addNewPrinterActivity.selectedPrinter.resolution = openedPrinter.resolution;
                    // Ethernet is the only branch that stores a nonzero port, the same 9100 used
                    // to connect.
                    addNewPrinterActivity.selectedPrinter.port = 9100;
                    // connectionType copies the code used here, so the saved entry keeps the same
                    // 0 to 4 numbering.
                    addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedConnectionType;
                    // For Ethernet, location holds the address the connection used.
                    addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedAddress;
                    // The default name offered in the dialog is the driver's description.
                    addNewPrinterActivity.selectedPrinter.name = openedPrinter.description;
                    // The probe connection is closed; only the copied settings are kept.
                    openedPrinter.disconnect();

                    return;
                }
                catch (Exception ignored) {
                }
            } else if (this.activity.selectedConnectionType == 0) {
                openedPrinter = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    // Opens the bonded device chosen in the first list; a throw or a null result
                    // both leave selectedPrinter null.
                    openedPrinter = p.connectBondedBluetooth(this.activity.selectedBluetoothDevice);
                } catch (Exception ignored) {
                }
                if (openedPrinter != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new StoredPrinter();
                        addNewPrinterActivity.selectedPrinter.paperWidth = openedPrinter.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = openedPrinter.resolution;
                        // Non-network connections store port 0.
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedConnectionType;
                        // The Bluetooth display name is stored as location; the hardware address
                        // goes in btAddress.
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedBluetoothDevice.getName();
                        addNewPrinterActivity.selectedPrinter.name = openedPrinter.description;
                        addNewPrinterActivity.selectedPrinter.btAddress = addNewPrinterActivity.selectedBluetoothDevice.getAddress();
                    } catch (Exception e) {
                    }
                    // A disconnect failure is ignored. The entry built above stays, so the name dialog
                    // still appears.
                    try {
                        openedPrinter.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Reached when the open failed, with selectedPrinter still null.
                return;
            } else if (this.activity.selectedConnectionType == 2) {
                openedPrinter = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    // USB needs the activity instance as well as the device.
                    openedPrinter = p.openUsbPort(this.activity.selectedUsbDevice, AddNewPrinterActivity.instance);
                } catch (Exception ignored) {
                }
                if (openedPrinter != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new StoredPrinter();
                        addNewPrinterActivity.selectedPrinter.paperWidth = openedPrinter.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = openedPrinter.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedConnectionType;
                        // USB location is the transport's name rather than a string picked by the
                        // user.
                        addNewPrinterActivity.selectedPrinter.location = openedPrinter.transport.name;
                        addNewPrinterActivity.selectedPrinter.name = openedPrinter.description;
                        // Vendor and product IDs come from the selected UsbDevice, not from the
                        // driver.
                        addNewPrinterActivity.selectedPrinter.usbVid = addNewPrinterActivity.selectedUsbDevice.getVendorId();
                        addNewPrinterActivity.selectedPrinter.usbPid = addNewPrinterActivity.selectedUsbDevice.getProductId();
                    } catch (Exception e) {
                    }
                    try {
                        // Closes the probe connection; a failure to close is ignored and the entry
                        // stays.
                        openedPrinter.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            } else if (this.activity.selectedConnectionType == 3) {
                openedPrinter = null;
                SerialPort sp;
                try {
                    // The serial path is opened once here, with configure() and then closePort()
                    // called, before PrinterConnector opens the same path. If construction or
                    // configure() throws, sp is null and closePort() is skipped.
                    sp = new SerialPort(new File(this.activity.selectedSerialPort));
                    sp.configure();
                } catch (Exception ignored) {
                    sp = null;
                }
                if (sp != null) {
                    sp.closePort();
                }
                try {
                    PrinterConnector p = new PrinterConnector();
                    // Opens by the same path string that is later stored as location.
                    openedPrinter = p.openSerialPort(this.activity.selectedSerialPort);
                } catch (Exception ignored) {
                }
                if (openedPrinter != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new StoredPrinter();
                        addNewPrinterActivity.selectedPrinter.paperWidth = openedPrinter.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = openedPrinter.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedConnectionType;
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedSerialPort;
                        // Unlike the other branches, the name is the static printerName, which
                        // matches the single row shown in the serial list.
                        addNewPrinterActivity.selectedPrinter.name = AddNewPrinterActivity.printerName;
                    } catch (Exception e) {
                    }
                    try {
                        openedPrinter.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            } else if (this.activity.selectedConnectionType == 4) {
                openedPrinter = null;
                try {
                    PrinterConnector p = new PrinterConnector();
                    // BLE devices go through connectBluetooth with the activity instance, unlike
                    // the bonded path at index 0.
                    openedPrinter = p.connectBluetooth(this.activity.selectedBleDevice, AddNewPrinterActivity.instance);
                } catch (Exception ignored) {
                }
                if (openedPrinter != null) {
                    try {
                        addNewPrinterActivity = this.activity;
                        addNewPrinterActivity.selectedPrinter = new StoredPrinter();
                        addNewPrinterActivity.selectedPrinter.paperWidth = openedPrinter.paperWidth;
                        addNewPrinterActivity.selectedPrinter.resolution = openedPrinter.resolution;
                        addNewPrinterActivity.selectedPrinter.port = 0;
                        addNewPrinterActivity.selectedPrinter.connectionType = addNewPrinterActivity.selectedConnectionType;
                        // As with bonded Bluetooth, the display name goes in location and the
                        // hardware address in btAddress.
                        addNewPrinterActivity.selectedPrinter.location = addNewPrinterActivity.selectedBleDevice.getName();
                        addNewPrinterActivity.selectedPrinter.name = openedPrinter.description;
                        addNewPrinterActivity.selectedPrinter.btAddress = addNewPrinterActivity.selectedBleDevice.getAddress();
                    } catch (Exception e) {
                    }
                    try {
                        openedPrinter.disconnect();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            } else {
                return;
            }
            // Serial and BLE open failures fall through to here with selectedPrinter still null.
            return;
        default:
            // Kind codes: 0 Bluetooth, 4 BLE, 1 Ethernet addresses, 2 USB, 3 serial. Each cast
            // assumes loadDevices returns that array type; otherwise ClassCastException is thrown
            // on the worker thread.
            AddNewPrinterActivity.bluetoothDevices = (BluetoothDevice[]) AddNewPrinterActivity.loadDevices(0, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.bleDevices = (BluetoothDevice[]) AddNewPrinterActivity.loadDevices(4, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.networkAddresses = (String[]) AddNewPrinterActivity.loadDevices(1, AddNewPrinterActivity.instance);
            AddNewPrinterActivity.usbDevices = (UsbDevice[]) AddNewPrinterActivity.loadDevices(2, AddNewPrinterActivity.instance);
            // Without a printerPort, serialPrinterNames keeps its previous value.
            if (AddNewPrinterActivity.printerPort != null)
                AddNewPrinterActivity.serialPrinterNames = (String[]) AddNewPrinterActivity.loadDevices(3, AddNewPrinterActivity.instance);
            // The results exist only in the static fields, which showDevicePicker reads afterwards
            // on the UI thread.
            return;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute, after runTask has finished.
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
            // Non-null means runTask got as far as building a StoredPrinter for the opened device.
            if (addNewPrinterActivity.selectedPrinter != null) {
                // The text field starts with the name copied from the driver, so pressing OK
                // unchanged keeps it.
                final EditText nameInput = new EditText(addNewPrinterActivity);
                nameInput.setText(addNewPrinterActivity.selectedPrinter.name);

                AlertDialog.Builder alert = new AlertDialog.Builder(addNewPrinterActivity);
                alert.setTitle(addNewPrinterActivity.getResources().getString(R.string.SelPrinterName));
                alert.setView(nameInput);

                // A null listener lets a button dismiss the dialog by default; the positive one is
                // replaced below.
                alert.setPositiveButton(android.R.string.ok, null);
                alert.setNegativeButton(android.R.string.cancel, null);

                final AlertDialog dialog = alert.create();

                dialog.show();
                // getButton returns the button only once the dialog is shown, so the listener is
                // attached after show(). The replacing listener keeps the dialog open unless it
                // dismisses it itself.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AddPrinterClickListener(addNewPrinterActivity, nameInput, dialog));
            } else {
                // Shown when runTask left selectedPrinter null, meaning the open failed or the
                // connection type was unknown.
                new AlertDialog.Builder(addNewPrinterActivity).setTitle("Error").setMessage("Open Printer Error").setNeutralButton("OK", null).show();
            }
            return;
        default:
            // Each of the five lists is first cleared with a null adapter, so a kind that now
            // finds nothing shows no stale rows.
            ListView listView = this.activity.findViewById(R.id.listBTDevices);
            listView.setAdapter(null);
            // A null or empty array leaves the list empty and sets no new listener.
            if (AddNewPrinterActivity.bluetoothDevices != null && AddNewPrinterActivity.bluetoothDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.bluetoothDevices.length];
                for (int n = 0; n < AddNewPrinterActivity.bluetoothDevices.length; ++n)
                    devices[n] = AddNewPrinterActivity.bluetoothDevices[n].getName();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                listView.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                // Focus stays on the rows rather than on child views inside them.
                listView.setItemsCanFocus(false);
                // Single choice, and the first row starts checked.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(0, true);
                // Mode 0 makes a long press open bluetoothDevices[position] over the bonded path.
                listView.setOnItemLongClickListener(new DeviceLongClickListener(this, 0));
            }
            // Called for every list, filled or not, so an empty list is resized too.
            AddNewPrinterActivity.fitListViewHeight(listView);

            // The remaining lists follow the same clear, fill and resize steps.
            listView = this.activity.findViewById(R.id.listBLEDevices);
            listView.setAdapter(null);
            if (AddNewPrinterActivity.bleDevices != null && AddNewPrinterActivity.bleDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.bleDevices.length];
                for (int n = 0; n < AddNewPrinterActivity.bleDevices.length; ++n)
                    devices[n] = AddNewPrinterActivity.bleDevices[n].getName();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                listView.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                listView.setItemsCanFocus(false);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(0, true);
                // The BLE and USB rows get PrinterLongClickListener, with kinds 0 and 1.
                listView.setOnItemLongClickListener(new PrinterLongClickListener(this, 0));
            }
            AddNewPrinterActivity.fitListViewHeight(listView);

            listView = this.activity.findViewById(R.id.listETHDevices);
            listView.setAdapter(null);
            if (AddNewPrinterActivity.networkAddresses != null && AddNewPrinterActivity.networkAddresses.length != 0) {
                spnArray = new ArrayList<>();
                // Ethernet rows show the address strings as found.
                spnArray.addAll(Arrays.asList(AddNewPrinterActivity.networkAddresses));
                listView.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                listView.setItemsCanFocus(false);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(0, true);
                // Mode 1 opens networkAddresses[position].
                listView.setOnItemLongClickListener(new DeviceLongClickListener(this, 1));
            }
            AddNewPrinterActivity.fitListViewHeight(listView);

            listView = this.activity.findViewById(R.id.listUSBDevices);
            listView.setAdapter(null);
            if (AddNewPrinterActivity.usbDevices != null && AddNewPrinterActivity.usbDevices.length != 0) {
                devices = new String[AddNewPrinterActivity.usbDevices.length];
                // Each row reads "Device VID: 0x", then the vendor ID from toPaddedHex, then "
                // PID: 0x" and the product ID from toPaddedHex.
                for (int n = 0; n < AddNewPrinterActivity.usbDevices.length; ++n)
                devices[n] = TextBuilder.create("Device VID: 0x")
                    .append(AddNewPrinterActivity.toPaddedHex(this.activity, AddNewPrinterActivity.usbDevices[n].getVendorId()))
                    .append(" PID: 0x")
                    .append(AddNewPrinterActivity.toPaddedHex(this.activity, AddNewPrinterActivity.usbDevices[n].getProductId()))
                    .toString();
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                listView.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                listView.setItemsCanFocus(false);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(0, true);
                listView.setOnItemLongClickListener(new PrinterLongClickListener(this, 1));
            }
            AddNewPrinterActivity.fitListViewHeight(listView);

            listView = this.activity.findViewById(R.id.listSerialDevices);
            listView.setAdapter(null);
            if (AddNewPrinterActivity.serialPrinterNames != null && AddNewPrinterActivity.serialPrinterNames.length != 0) {
                // The serial list shows one row, the static printerName, however many ports were
                // found; its long-click uses printerPort, not the position.
                devices = new String[] { AddNewPrinterActivity.printerName };
                spnArray = new ArrayList<>();
                spnArray.addAll(Arrays.asList(devices));
                listView.setAdapter(new ArrayAdapter<>(AddNewPrinterActivity.instance,
                                                  android.R.layout.simple_list_item_1, spnArray));
                listView.setItemsCanFocus(false);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(0, true);
                // Mode 2 falls to the default case of DeviceLongClickListener, which selects the
                // serial port.
                listView.setOnItemLongClickListener(new DeviceLongClickListener(this, 2));
            }
            AddNewPrinterActivity.fitListViewHeight(listView);

            // Dismissed only after all five lists are filled.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
                this.activity.progressDialog.dismiss();
            return;
        }
    }

    @Override
    public final Object doInBackground(Object... args) {
        // Arguments are ignored and null is returned; every result travels through activity fields
        // and static arrays.
        this.runTask();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Called on the UI thread once doInBackground returns.
        this.showDevicePicker();
    }

    @Override
    public final void onPreExecute() {
        // Both modes build the same non-cancelable, indeterminate dialog and differ only in the
        // message. It stays up until showDevicePicker dismisses it.
        switch (this.mode) {
        case 0:
            // The new dialog replaces the reference in the shared field, which is the one
            // showDevicePicker dismisses.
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
