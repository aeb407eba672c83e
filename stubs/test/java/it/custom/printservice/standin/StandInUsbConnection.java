// Stand-in for a USB printer's connection: a Robolectric shadow of UsbDeviceConnection that hands
// bulk writes to StandInPrinter.current, returns its replies to bulk reads, and answers the vendor
// control requests (identify, model id, model id word, status) with its out-of-band answers.
package it.custom.printservice.standin;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class StandInUsbConnection extends ShadowUsbDeviceConnection {
    /** Attaches a USB printer (vendor 3540, a printer-class interface, bulk out and in) to the host. */
    public static UsbDevice attach(Context context) {
        UsbEndpoint out = new UsbEndpoint(0x01, 2, 64, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, 2, 64, 0);
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        printerInterface.setEndpoints(new Parcelable[] {out, in});
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 50);
        configuration.setInterfaces(new Parcelable[] {printerInterface});
        UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/002", 3540, 0x1F, 0, 0, 0, "m", "p", "1",
                new UsbConfiguration[] {configuration}, "SN", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) { return "SN"; }
                });
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usb, true);
        return usb;
    }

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
        // Answers by request code alone, ignoring requestType, value, index and timeout, where
        // Android sends the request to the device; an answer longer than length is cut short.
        byte[] answer = StandInPrinter.current.query(request);
        System.arraycopy(answer, 0, buffer, 0, Math.min(answer.length, length));
        return Math.min(answer.length, length);
    }

    @Override
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            if (StandInPrinter.current.unplugged) return -1;
            byte[] reply = StandInPrinter.current.write(buffer, length);
            if (reply != null) {
                for (byte b : reply) replies.add(b);
            }
            return length;
        }
        // A read waits up to timeout only for the first byte, then takes what is already queued;
        // when nothing arrives it returns 0, where Android reports a failed transfer as a negative
        // value.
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
