/*
 * Turns a long press on a device list row into an attempt to open that device. It writes the
 * chosen device and its connection type into the task's activity, then starts a fresh
 * DeviceSearchTask in mode 0. That task opens the device off the UI thread and then shows the name
 * dialog. Mode 0 takes the bonded Bluetooth array and mode 1 the network addresses, both indexed
 * by row position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;

public final class DeviceLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Only its activity is read; this task is not run again.
     */
    public final DeviceSearchTask task;
    public final int mode;

    public DeviceLongClickListener(DeviceSearchTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.mode) {
        case 0:
            AddNewPrinterActivity addNewPrinterActivity = this.task.activity;
            addNewPrinterActivity.selectedConnectionType = 0;
            // position indexes the static array that showDevicePicker listed in the same order, so
            // row n is bluetoothDevices[n].
            addNewPrinterActivity.selectedBluetoothDevice = AddNewPrinterActivity.bluetoothDevices[position];
            // The empty string argument is ignored by doInBackground. Returning true marks the
            // long press as handled.
            new DeviceSearchTask(this.task.activity, 0).execute(new String[]{""});
            return true;
        case 1:
            addNewPrinterActivity = this.task.activity;
            addNewPrinterActivity.selectedConnectionType = 1;
            addNewPrinterActivity.selectedAddress = AddNewPrinterActivity.networkAddresses[position];
            new DeviceSearchTask(this.task.activity, 0).execute(new String[]{""});
            return true;
        default:
            addNewPrinterActivity = this.task.activity;
            // Any other mode selects the serial device at printerPort, whichever row was pressed.
            addNewPrinterActivity.selectedConnectionType = 3;
            addNewPrinterActivity.selectedSerialPort = AddNewPrinterActivity.printerPort;
            new DeviceSearchTask(this.task.activity, 0).execute(new String[]{""});
            return true;
        }
    }
}
