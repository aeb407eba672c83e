/*
 * Runs AddNewPrinterActivity under Robolectric with one device of each connection kind in reach: a
 * bonded Bluetooth device, a BLE scan result, an attached USB device, and a network host and
 * serial pty served by StandInPrinter. After the progress dialog closes, it checks each list's
 * first row and row count. It then long-clicks each row, names the printer in the dialog that
 * opens and checks what was stored. The helpers poll the main looper with short sleeps until a
 * condition holds.
 */
package it.custom.printservice.customprintservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import it.custom.printservice.standin.StandInPrinter;
import it.custom.printservice.standin.StandInUsbConnection;

import java.io.File;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import unnamed.StoredPrinter;

@RunWith(RobolectricTestRunner.class)
public class AddNewPrinterActivityTest {

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds in all, running pending
     * main-looper work each time, and fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog openRow(AddNewPrinterActivity activity, int listId) throws Exception {
        ListView list = activity.findViewById(listId);
        // The dialog seen before the click is kept so the wait can tell a newly shown dialog from
        // it; progress dialogs shown meanwhile are skipped.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Long-clicks the list's first row, passing a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static StoredPrinter name(AlertDialog dialog, String name) {
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StoredPrinter last = null;
        // Returns the last stored printer, which is the one just added when the click stored one,
        // or null when none are stored.
        for (StoredPrinter p : SettingsActivityTest.load().settings.printers) last = p;
        return last;
    }

    static String rows(AddNewPrinterActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Gives "first row/row count", or an empty string when the list has no adapter yet.
        return list.getAdapter() == null ? "" : list.getAdapter().getItem(0) + "/" + list.getAdapter().getCount();
    }

    @Test
    public void findsEveryKindOfDeviceAndAddsEachAsNamed() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bonded).setName("SPP printer");
        shadowOf(adapter).setBondedDevices(Set.of(bonded));
        BluetoothDevice bleDevice = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(bleDevice).setName("BLE printer");
        // Manufacturer data of company 3540 (0x0DD4).
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(bleDevice, ScanRecord.parseFromBytes(new byte[] {3, (byte) 0xFF, (byte) 0xD4, 0x0D}), -50, 0));
        StandInUsbConnection.attach(RuntimeEnvironment.getApplication());
        ShadowBuild.setModel("GPMB-MX6DQ");
        ShadowBuild.setProduct("GPMB");
        String pty = new File("target/board-pty").getAbsolutePath();
        try (StandInPrinter printer = new StandInPrinter(0x8E)) {
            String host = printer.networkHost();
            System.setProperty("printservice.discovery.address", host);
            printer.serial(pty);
            // One printer is stored beforehand, so later counts include it and the new printers
            // start at index 1.
            SettingsActivityTest.storePrinters("Kitchen");

            AddNewPrinterActivity activity = Robolectric.buildActivity(AddNewPrinterActivity.class).setup().get();
            // Discovery is taken as finished once the progress dialog closes.
            waitFor(() -> !activity.progressDialog.isShowing());
            assertEquals("SPP printer/1", rows(activity, R.id.listBTDevices));
            assertEquals("BLE printer/1", rows(activity, R.id.listBLEDevices));
            assertEquals(host + "/1", rows(activity, R.id.listETHDevices));
            assertEquals("Device VID: 0x0DD4 PID: 0x001F/1", rows(activity, R.id.listUSBDevices));
            assertEquals("Fusion printer/1", rows(activity, R.id.listSerialDevices));

            // The board's serial path does not exist here: the row opens the run's pty.
            AddNewPrinterActivity.printerPort = pty;
            // In the order of the connection kinds: 0 bonded Bluetooth, 1 network, 2 USB, 3 serial, 4 BLE.
            int[] lists = {R.id.listBTDevices, R.id.listETHDevices, R.id.listUSBDevices, R.id.listSerialDevices, R.id.listBLEDevices};
            String[] locations = {"SPP printer", host, null, pty, "BLE printer"};
            for (int i = 0; i < lists.length; i++) {
                AlertDialog dialog = openRow(activity, lists[i]);
                String offered = ((EditText) shadowOf(dialog).getView()).getText().toString();
                // The serial row offers its fixed name, while each other row offers the name of
                // the printer the activity selected.
                assertEquals(lists[i] == R.id.listSerialDevices ? "Fusion printer" : activity.selectedPrinter.name, offered);
                if (i == 0) {
                    // An empty name and a stored name (ignoring case) keep the dialog open.
                    name(dialog, "");
                    name(dialog, "KITCHEN");
                    assertTrue(dialog.isShowing());
                    // Neither attempt was stored: the list still holds only the printer stored
                    // beforehand.
                    assertEquals(1, SettingsActivityTest.load().settings.printers.size());
                }
                StoredPrinter stored = name(dialog, "Printer " + i);
                assertEquals("Printer " + i, stored.name);
                assertEquals(i, stored.connectionType);
                // The USB entry's location is not checked.
                if (locations[i] != null) assertEquals(locations[i], stored.location);
            }
            java.util.List<StoredPrinter> all = SettingsActivityTest.load().settings.printers;
            // One printer from before plus five added gives 6; the first one added, bonded
            // Bluetooth, sits at index 1, USB at index 3 and BLE at index 5.
            assertEquals(6, all.size());
            assertEquals("00:11:22:33:44:55", all.get(1).btAddress);
            // 3540 is the vendor id 0x0DD4 shown in the USB row.
            assertEquals(3540, all.get(3).usbVid);
            assertEquals("00:11:22:33:44:66", all.get(5).btAddress);
        }
        // A device that answers an unknown model id is not stored, and an error is shown.
        try (StandInPrinter unknown = new StandInPrinter(0x42)) {
            // The activity from the first block is reused through its static instance.
            AddNewPrinterActivity activity = AddNewPrinterActivity.instance;
            AlertDialog error = openRow(activity, R.id.listBTDevices);
            assertEquals("Open Printer Error", shadowOf(error).getMessage().toString());
            // Still 6: the failed add stored nothing.
            assertEquals(6, SettingsActivityTest.load().settings.printers.size());
        }
    }
}
