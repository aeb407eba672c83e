/*
 * Runs one print through each of five connection kinds against a fresh StandInPrinter under
 * Robolectric. Each pass opens a driver for its kind, checks the driver's class and prints, then
 * cuts the connection, checks the failure and finally checks the text the printer received. The
 * try block closes each printer before the next pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;

import it.custom.printservice.standin.StandInPrinter;
import it.custom.printservice.standin.StandInUsbConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * Each connection kind opens the printer, reads its model id and carries the driver's text; on
     * the network, BLE and USB a write that the connection no longer takes fails the call.
     */
    @Test
    public void eachKindOpensThePrinterAndPrints() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The USB printer is opened once the user has given permission.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).revokePermission(StandInUsbConnection.attach(context), context.getPackageName());
        for (int kind = 0; kind < 5; kind++) {
            try (StandInPrinter printer = new StandInPrinter(kind == 4 ? 595 : 0x8E)) {
                BasePrinter driver;
                if (kind == 0) {
                    printer.listen("127.0.0.5", 9100);
                    NetworkPrinterConnection connection = new NetworkPrinterConnection();
                    // Only the network kind builds its driver from the open socket through
                    // AndroidUtils; the other four go through PrinterConnector.
                    driver = AndroidUtils.createProtocolHandler(connection.connect("127.0.0.5", 9100), connection);
                } else if (kind == 1) {
                    printer.serial("target/printer-pty");
                    driver = new PrinterConnector().openSerialPort("target/printer-pty");
                } else if (kind == 2) {
                    driver = new PrinterConnector().connectBondedBluetooth(adapter.getRemoteDevice("00:11:22:33:44:55"));
                } else if (kind == 3) {
                    driver = new PrinterConnector().connectBluetooth(adapter.getRemoteDevice("00:11:22:33:44:66"), context);
                } else {
                    driver = new PrinterConnector().openUsbPort(PrinterConnector.listUsbDevices(context)[0], context);
                }
                assertEquals(kind == 4 ? Tg2460hPrinter.class : Q1Q3Printer.class, driver.getClass());
                driver.printText("kind " + kind);
                // Leaves 200 ms for the text to reach the printer before the connection is cut
                // below.
                Thread.sleep(200);
                // The network kind also shuts the socket's output, so that a later write on it
                // fails.
                if (kind == 0) ((NetworkPrinterConnection) driver.transport).socket.shutdownOutput();
                printer.unplugged = true;
                // Kinds 0, 3 and 4 must throw on the next print; the serial and bonded Bluetooth
                // kinds are not checked here.
                if (kind == 0 || kind > 2) assertThrows(PrinterException.class, () -> driver.printText("lost"));
                driver.disconnect();
                // The printer's received text is passed as the failure message, so a miss shows
                // what did arrive.
                assertTrue(printer.receivedText(), printer.receivedText().contains("kind " + kind));
            }
        }
    }
}
