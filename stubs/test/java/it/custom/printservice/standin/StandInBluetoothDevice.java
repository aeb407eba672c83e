// Stand-in for a paired classic Bluetooth printer: a Robolectric shadow of BluetoothDevice whose
// RFCOMM (SPP) socket streams lead to StandInPrinter.current.
package it.custom.printservice.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothDevice.class)
public class StandInBluetoothDevice extends ShadowBluetoothDevice {
    @Override
    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        ShadowBluetoothSocket pipes = Shadow.extract(socket);
        // The printer is read once, when the socket is made, so this socket keeps feeding it even
        // after another StandInPrinter becomes current; a real socket reaches the device's own far
        // end.
        StandInPrinter printer = StandInPrinter.current;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (true) {
                try {
                    // A pipe reports its writer's thread ending; the next write revives it.
                    int n = pipes.getOutputStreamSink().read(buf);
                    if (n < 0) return;
                    byte[] reply = printer.write(buf, n);
                    if (reply != null) {
                        pipes.getInputStreamFeeder().write(reply);
                        pipes.getInputStreamFeeder().flush();
                    }
                } catch (IOException e) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return socket;
    }
}
