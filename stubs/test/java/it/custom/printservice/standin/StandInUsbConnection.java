// Stand-in for a USB printer's connection: a Robolectric shadow of UsbDeviceConnection that hands
// bulk writes to StandInPrinter.current, returns its replies to bulk reads, and answers the vendor
// control requests (identify, model id, model id word, status) with its out-of-band answers.
package it.custom.printservice.standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class StandInUsbConnection extends ShadowUsbDeviceConnection {
    final LinkedBlockingQueue<Byte> replies = new LinkedBlockingQueue<>();

    @Override
    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return true;
    }

    @Override
    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Override
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        byte[] answer = StandInPrinter.current.query(request);
        System.arraycopy(answer, 0, buffer, 0, Math.min(answer.length, length));
        return Math.min(answer.length, length);
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            byte[] reply = StandInPrinter.current.write(buffer, length);
            if (reply != null) {
                for (byte b : reply) replies.add(b);
            }
            return length;
        }
        int n = 0;
        try {
            Byte b = replies.poll(timeout, java.util.concurrent.TimeUnit.MILLISECONDS);
            while (b != null && n < length) {
                buffer[n++] = b;
                b = n < length ? replies.poll() : null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return n;
    }
}
