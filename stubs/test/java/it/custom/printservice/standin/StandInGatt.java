// Stand-in for a BLE printer: a Robolectric shadow of BluetoothGatt that offers the printer's
// service (a write and a notify characteristic), hands what is written to StandInPrinter.current,
// and sends its replies back through onCharacteristicChanged. Callbacks come on another thread,
// as Android sends them.
package it.custom.printservice.standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {
    static final UUID SERVICE = UUID.fromString("43555354-5352-5643-3031-435553544F4D");
    static final UUID WRITE = UUID.fromString("43555354-4348-4152-3131-435553544F4D");
    static final UUID NOTIFY = UUID.fromString("43555354-4348-4152-3132-435553544F4D");
    static final ScheduledExecutorService CALLBACKS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    @RealObject BluetoothGatt realGatt;
    final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    void later(Runnable callback) {
        CALLBACKS.schedule(callback, 20, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setGattCallback(android.bluetooth.BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        later(() -> getGattCallback().onConnectionStateChange(realGatt, BluetoothGatt.GATT_SUCCESS, 2));
    }

    @Override
    @Implementation
    protected boolean discoverServices() {
        if (service.getCharacteristics().isEmpty()) {
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            service.addCharacteristic(notify);
        }
        later(() -> getGattCallback().onServicesDiscovered(realGatt, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Override
    @Implementation
    protected List<BluetoothGattService> getServices() {
        return Arrays.asList(service);
    }

    @Override
    @Implementation
    protected boolean requestMtu(int mtu) {
        // Reports the requested MTU unchanged, where Android reports the MTU both sides agreed on,
        // which can be smaller.
        later(() -> getGattCallback().onMtuChanged(realGatt, mtu, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Override
    @Implementation
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Android's setCharacteristicNotification only enables local delivery and raises no
        // callback, so the app writes the descriptor itself to get onDescriptorWrite; this stub
        // reports a descriptor write at once, with a null descriptor, and ignores both arguments.
        later(() -> getGattCallback().onDescriptorWrite(realGatt, null, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Override
    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (StandInPrinter.current.unplugged) return false;
        byte[] value = characteristic.getValue().clone();
        byte[] reply = StandInPrinter.current.write(value, value.length);
        later(() -> getGattCallback().onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS));
        if (reply != null) {
            later(() -> {
                notify.setValue(reply);
                getGattCallback().onCharacteristicChanged(realGatt, notify);
            });
        }
        return true;
    }
}
