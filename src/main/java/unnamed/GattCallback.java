/*
 * Receives Bluetooth LE GATT events for a BluetoothPrinterConnection and turns them into wake-ups
 * on that connection's lock objects, one for each kind of operation: connect, service discovery,
 * characteristic write, descriptor write and MTU change. A connect or a successful discovery also
 * stores the gatt handle on the owner before waking waiters. Notified characteristic values are
 * appended byte by byte to the owner's pending buffer. The remaining overrides only pass the event
 * to the base class.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public final class GattCallback extends BluetoothGattCallback {
   public final BluetoothPrinterConnection owner;

   public GattCallback(BluetoothPrinterConnection owner) {
      this.owner = owner;
   }

   @Override
   public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      super.onConnectionStateChange(gatt, status, newState);
      // 2 is the connected state
      if(newState == 2) {
         // Stored before notifyAll so that a woken waiter finds the handle already set.
         this.owner.gatt = gatt;
         synchronized(this.owner.connectLock) {
            this.owner.connectLock.notifyAll();
         }
      }

   }

   @Override
   public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
      super.onServicesDiscovered(gatt, status);
      // 0 is a successful discovery
      if(status == 0) {
         this.owner.gatt = gatt;
         synchronized(this.owner.servicesLock) {
            this.owner.servicesLock.notifyAll();
         }
      }

   }

   @Override
   public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicRead(gatt, characteristic, status);
   }

   @Override
   public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicWrite(gatt, characteristic, status);
      // Wakes waiters whatever the status, so a failed write ends the wait the same way a
      // successful one does.
      synchronized(this.owner.writeLock) {
         this.owner.writeLock.notifyAll();
      }
   }

   @Override
   public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      super.onCharacteristicChanged(gatt, characteristic);
      // Empty values add nothing; otherwise the bytes go in value order under the buffer's
      // monitor, which keeps them together against a reader that snapshots the buffer.
      if(characteristic.getValue().length > 0) {
         synchronized(this.owner.pending) {
            for(int i = 0; i < characteristic.getValue().length; ++i) {
               this.owner.pending.add(Byte.valueOf(characteristic.getValue()[i]));
            }

         }
      }

   }

   @Override
   public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      super.onDescriptorRead(gatt, descriptor, status);
   }

   @Override
   public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      super.onDescriptorWrite(gatt, descriptor, status);
      // Any descriptor write, successful or not, wakes the notifyLock waiters.
      synchronized(this.owner.notifyLock) {
         this.owner.notifyLock.notifyAll();
      }
   }

   @Override
   public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
      super.onReliableWriteCompleted(gatt, status);
   }

   @Override
   public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
      super.onReadRemoteRssi(gatt, rssi, status);
   }

   @Override
   public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      super.onMtuChanged(gatt, mtu, status);
      // Runs for every MTU result; the new size and the status are not kept.
      synchronized(this.owner.mtuLock) {
         this.owner.mtuLock.notifyAll();
      }
   }
}
