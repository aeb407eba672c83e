/*
 * Carries printer traffic over a Bluetooth LE GATT link as a ByteTransport. connect opens the
 * link, discovers services, requests an MTU, finds one write and one notify characteristic in a
 * fixed service, enables notifications and then reads the printer status. Each blocking step
 * creates a fresh lock object and waits on it with a timeout, and gattCallback is built with this
 * connection. sendBytes writes to the write characteristic in pieces, while transceive and the
 * status queries suspend queueing, send, read the reply and restore queueWrites from
 * savedQueueWrites.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.ArrayList;

public final class BluetoothPrinterConnection extends ByteTransport {
	/**
	 * Sends cmd and reads back exactly size bytes, returning a new copy of them or null when
	 * nothing came back; any Throwable, checked ones included, is rethrown unchanged through
	 * sneakyThrow.
	 */
	@Override
	public final byte[] transceive(byte[] cmd, int size) {
		try {
			if ((size < 1) || (size > 1024)) {
				throw new PrinterException(2, "Invalid readSize. It must be between 1-1024");
			}

			byte[] buffer = new byte[size];
			// suspendQueueing is called before the send because sendBytes writes directly only
			// while queueWrites is false.
			super.clearPending();
			suspendQueueing();

			try {
				sendBytes(cmd);
				// queueWrites is restored from savedQueueWrites whether or not the send throws.
				queueWrites = savedQueueWrites;
			}
			catch (Exception ee) {
				queueWrites = savedQueueWrites;
				throw ee;
			}

			// readExact is asked for the full reply, and its result is copied element by element
			// into a new array of the same length.
			byte[] received = readExact(size);
			int length = received.length;
			if (length != 0) {
				byte[] result = new byte[length];
				for (int i = 0; i < length; i++) {
					result[i] = received[i];
				}
				return result;
			}
			return null;
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void disconnect() {
		try {
			// With no open link this returns at once. Exceptions from close are swallowed, and
			// gatt ends as null in every case, so calling it twice does no harm.
			if (gatt == null) return;

			try {
				gatt.close();
			}
			catch (Exception ee) {
			}

			gatt = null;
		}
		catch (Exception ee) {
		}
		finally {
			gatt = null;
		}
	}

	/**
	 * Returns the printer's one-byte status as 0..255, or -1 when the reply is not exactly one
	 * byte; a reply of 0xFF is replaced by the value from queryExtendedStatus. Not being connected
	 * throws code 3, and a failed send or read throws code 4.
	 */
	public final int queryStatus() throws PrinterException {
		int nRead;
		byte[] responses = new byte[1024];
		int resp = 0;

		if (!connected) throw new PrinterException(3);

		super.clearPending();
		// The nested queryExtendedStatus call takes monitorLock again, which Java monitors allow
		// for the thread already holding it.
		synchronized (monitorLock) {
			try {
				suspendQueueing();
				// A reset sequence goes before the status request as a separate write, and
				// readAvailable collects the reply into the 1024-byte buffer.
				sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_RESET_SEQUENCE));

				sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_1));

				nRead = readAvailable(responses);
				queueWrites = savedQueueWrites;
			}
			catch (Exception ee) {
				queueWrites = savedQueueWrites;
				ee.getMessage();
				throw new PrinterException(4);
			}
			
			if (nRead != 1) {
				return -1;
			}

			resp = responses[0];
			// Java bytes are signed, so 0x100 is added to negatives: 0x84 reads as -124 and
			// becomes 132, and 0xFF reads as -1 and becomes 255.
			if (resp < 0) resp += 0x100;
			if (resp == 0xFF) return queryExtendedStatus();
		}

		return resp;
	}

	/**
	 * Returns a 16-bit status built from a two-byte reply, first byte high, or -1 for any other
	 * reply length; errors are reported as in queryStatus.
	 */
	public final int queryExtendedStatus() throws PrinterException {
		int nRead;
		byte[] responses = new byte[1024];

		if (!connected) throw new PrinterException(3);

		super.clearPending();
		synchronized (monitorLock) {
			try {
				suspendQueueing();
				sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_255));
				nRead = readAvailable(responses);
				queueWrites = savedQueueWrites;
			}
			catch (Exception ee) {
				queueWrites = savedQueueWrites;
				ee.getMessage();
				throw new PrinterException(4);
			}
			
			if (nRead != 2) {
				return -1;
			}

			// Both bytes are made unsigned before they are combined: a reply of 0x01, 0xFE gives
			// (1 << 8) | 254 = 510.
			int low = responses[1];
			if (low < 0) low += 256;
			int high = responses[0];
			if (high < 0) high += 256;

			return (high << 8) | low;
		}
	}

	/**
	 * The callback is created here with a reference to this connection, so it already exists when
	 * connect passes it to connectGatt.
	 */
	public BluetoothPrinterConnection() {
		System.currentTimeMillis();
		gattCallback = new GattCallback(this);
	}

	/**
	 * connect uses this after connectGatt without assigning it, so it must be set by then;
	 * disconnect resets it to null.
	 */
	public BluetoothGatt gatt = null;
	public BluetoothGattCharacteristic writeCharacteristic = null;
	public BluetoothGattCharacteristic notifyCharacteristic = null;
	public GattCallback gattCallback;
	/**
	 * Each lock object is replaced just before the operation it guards and then waited on, so
	 * every wait pairs with the newest request; each one is null until first used.
	 */
	public Object connectLock = null;
	public Object servicesLock = null;
	public Object notifyLock = null;
	public Object writeLock = null;
	public Object mtuLock = null;
	/**
	 * This is an interned string literal, so every instance, and any other code locking on the
	 * same literal, shares this one monitor.
	 */
	public String monitorLock = "lock";
	public static boolean scanning;
	public static ArrayList scanResults = new ArrayList();
	public static BleScanCallback scanCallback = null;

	/**
	 * Queues cmd while queueWrites is set, and otherwise writes it to writeCharacteristic, waiting
	 * up to 500 ms after each write. Data under 512 bytes goes out as one write. Longer data, or
	 * exactly 512 bytes, goes in 512-byte pieces with a shorter last piece, so 1300 bytes become
	 * writes of 512, 512 and 276. A refused write or any other exception becomes code 4.
	 */
	@Override
	@SuppressLint({"MissingPermission"})
	public final synchronized void sendBytes(byte[] cmd) throws PrinterException {
		// While queueWrites is set, data is queued instead of written.
		if (this.queueWrites) {
			enqueueWrite(cmd);
			return;
		}

		int byteBufferLimit = 512;
		int length = cmd.length;
		if (length < byteBufferLimit) {
			try {
				this.lastActivity = System.currentTimeMillis();

				this.writeLock = new Object();
				writeCharacteristic.setValue(cmd);
				if (!this.gatt.writeCharacteristic(this.writeCharacteristic)) throw new PrinterException(4L);

				synchronized (this.writeLock) {
					try {
						// Waits up to 500 ms per write. A timeout or interrupt is not reported to
						// the caller.
						this.writeLock.wait(500);
					} catch (InterruptedException ie) {
					}
				}

				System.currentTimeMillis();
			} catch (Exception ee) {
				ee.getMessage();
				throw new PrinterException(4L);
			}
		} else {
			int offset = 0;

			do {
				// Only the final piece is trimmed to the remaining length, after which offset
				// reaches length and the loop ends.
				if (offset + byteBufferLimit > length) {
					byteBufferLimit = length - offset;
				}

				try {
					this.lastActivity = System.currentTimeMillis();
					byte[] buff = new byte[byteBufferLimit];
					System.arraycopy(cmd, offset, buff, 0, byteBufferLimit);
					this.writeLock = new Object();
					writeCharacteristic.setValue(buff);
					if (!this.gatt.writeCharacteristic(this.writeCharacteristic)) throw new PrinterException(4L);

					synchronized (this.writeLock) {
						try {
							this.writeLock.wait(500);
						} catch (InterruptedException ie) {
						}
					}
				} catch (Exception ee) {
					ee.getMessage();
					throw new PrinterException(4L);
				}

				offset += byteBufferLimit;
			} while (offset < cmd.length);

			System.currentTimeMillis();
		}

	}

	/**
	 * Closes the GATT link when the object is garbage collected.
	 */
	@Override
	public final void finalize() throws Throwable {
		this.disconnect();
		super.finalize();
	}

	@Override
	public final void clearPending() {
		super.clearPending();
	}

	@Override
	public final int transportKind() {
		return 4;
	}

	/**
	 * Connects to device and returns what queryStatus reports. The steps run in this order:
	 * connect, discover services, set the priority and request a 240-byte MTU, locate the
	 * characteristics, then enable notifications. The waits time out after 5000, 2000, 4000 and
	 * 2000 ms. An interrupt during any wait fails with code 3, and from service discovery onward
	 * the link is closed before throwing.
	 */
	@SuppressLint({"MissingPermission"})
	public final int connect(BluetoothDevice device, Context ctx) throws PrinterException {
		boolean failed;

		this.connectLock = new Object();
		device.connectGatt(ctx, false, this.gattCallback, 2);

		synchronized (this.connectLock) {
			failed = false;

			try {
				// The wait returns on a timeout as well as on a notify; only an interrupt sets
				// failed.
				this.connectLock.wait(5000L);
			} catch (InterruptedException ie) {
				failed = true;
			}
		}
		if (failed) {
			throw new PrinterException(3);
		}

		this.servicesLock = new Object();
		this.gatt.discoverServices();

		synchronized (this.servicesLock) {
			failed = false;

			try {
				this.servicesLock.wait(2000L);
			} catch (InterruptedException ie) {
				failed = true;
			}
		}
		if (failed) {
			this.gatt.close();
			throw new PrinterException(3);
		}

		this.gatt.requestConnectionPriority(1);
		this.mtuLock = new Object();
		this.gatt.requestMtu(240);

		synchronized (this.mtuLock) {
			failed = false;

			try {
				this.mtuLock.wait(4000L);
			} catch (InterruptedException ie) {
				failed = true;
			}
		}
		if (failed) {
			this.gatt.close();
			throw new PrinterException(3);
		}

		// Both references are cleared first, so found can become true only when this link supplies
		// both characteristics.
		this.writeCharacteristic = null;
		this.notifyCharacteristic = null;
		boolean found = false;

		int serviceIndex;
		// Searches services with the fixed UUID for the two characteristic UUIDs, comparing
		// upper-cased strings. Whichever characteristic is found second sets found, in either
		// order.
		for (serviceIndex = 0; serviceIndex < this.gatt.getServices().size(); ++serviceIndex) {
			if (((BluetoothGattService) this.gatt.getServices().get(serviceIndex)).getUuid().toString().toUpperCase().compareTo("43555354-5352-5643-3031-435553544F4D") == 0) {
				for (int charIndex = 0; charIndex < ((BluetoothGattService) this.gatt.getServices().get(serviceIndex)).getCharacteristics().size(); ++charIndex) {
					BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) ((BluetoothGattService) this.gatt.getServices().get(serviceIndex)).getCharacteristics().get(charIndex);
					if (ch.getUuid().toString().toUpperCase().compareTo("43555354-4348-4152-3131-435553544F4D") == 0) {
						this.writeCharacteristic = ch;
						if (this.notifyCharacteristic == null) {
							continue;
						}

						found = true;
						break;
					}

					if (ch.getUuid().toString().toUpperCase().compareTo("43555354-4348-4152-3132-435553544F4D") == 0) {
						this.notifyCharacteristic = ch;
						if (this.writeCharacteristic == null) {
							continue;
						}

						found = true;
						break;
					}
				}
			}
		}

		if (!found) {
			this.gatt.close();
			throw new PrinterException(3);
		}

		this.notifyLock = new Object();
		// Sets the write type and enables notifications on the notify characteristic; if enabling
		// fails, the link is closed.
		this.writeCharacteristic.setWriteType(2);
		boolean setNotif = this.gatt.setCharacteristicNotification(this.notifyCharacteristic, true);
		if (!setNotif) {
			this.gatt.close();
			throw new PrinterException(3);
		}

		failed = false;
		synchronized (this.notifyLock) {
			try {
				this.notifyLock.wait(2000L);
			} catch (InterruptedException ie) {
				failed = true;
			}
		}

		if (failed) {
			this.gatt.close();
			throw new PrinterException(3);
		}

		// connected has to be true before queryStatus runs, because it throws code 3 otherwise.
		this.connected = true;
		return this.queryStatus();
	}

	// Rethrows a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
