// Stand-in for Android's USB service as an app reaches it through UsbManager: a Robolectric shadow
// that opens a device only once the user has given the app permission, as Android does, and
// answers a permission request as a user who allows it, a moment later.
package it.custom.printservice.standin;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class StandInUsbManager extends ShadowUsbManager {
    @Override
    @Implementation
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        if (!hasPermission(device)) throw new SecurityException("User has not given permission to device " + device.getDeviceName());
        return super.openDevice(device);
    }

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            grantPermission(device);
        }).start();
    }
}
