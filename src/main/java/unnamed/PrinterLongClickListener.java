/*
 * Long-press handler for the device lists of the add-printer screen. The mode decides whether the
 * pressed position indexes the static BLE or USB device array. The chosen device and a connection
 * type are stored on the host task's activity, and a fresh DeviceSearchTask with argument 0 is
 * started.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;

public final class PrinterLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int mode;
    public final DeviceSearchTask host;

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            // Mode 0 takes a BLE device and sets selectedConnectionType 4.
            case 0:
                this.host.activity.selectedConnectionType = 4;
                this.host.activity.selectedBleDevice = AddNewPrinterActivity.bleDevices[position];
                // The new task gets the same activity, whose selection fields were set just above.
                new DeviceSearchTask(this.host.activity, 0).execute("");
                // Returning true marks the long press as handled.
                return true;
            // Any other mode takes a USB device and sets selectedConnectionType 2.
            default:
                this.host.activity.selectedConnectionType = 2;
                this.host.activity.selectedUsbDevice = AddNewPrinterActivity.usbDevices[position];
                new DeviceSearchTask(this.host.activity, 0).execute("");
                return true;
        }
    }

    public PrinterLongClickListener(DeviceSearchTask task, int mode) {
        this.mode = mode;
        this.host = task;
    }
}
