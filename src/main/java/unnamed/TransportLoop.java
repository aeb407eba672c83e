package unnamed;

import java.io.InputStream;

/**
 * The transports' own threads, chosen by kind: 3, 4 and 5 read what arrives on BondedBluetoothConnection's,
 * FileStreamPort's and NetworkPrinterConnection's input into pending, 6 is UsbPrinterTransport's
 * keep-alive. Each ends
 * when linkState becomes 2.
 */
public final class TransportLoop implements Runnable {
	public final int kind;
	public final Object target;

	public TransportLoop(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		ByteTransport transport = (ByteTransport) this.target;
		if (this.kind == 6) {
			// Sends a keep-alive byte after 20 seconds without activity, as WorkerTask does for
			// the stream transports.
			byte[] keepAlive = { 24 };
			while (transport.linkState != 2) {
				try {
					Thread.sleep(1000);
				} catch (Exception exception) {
				}
				if ((transport.linkState == 0) || (((UsbPrinterTransport) transport).connection == null)) {
					transport.lastActivity = System.currentTimeMillis();
				} else if (transport.lastActivity + 20000 < System.currentTimeMillis()) {
					transport.suspendQueueing();
					try {
						transport.sendBytes(keepAlive);
					} catch (Exception exception) {
					}
					transport.lastActivity = System.currentTimeMillis();
					transport.queueWrites = transport.savedQueueWrites;
				}
			}
			return;
		}
		byte[] buffer = new byte[512];
		while (transport.linkState != 2) {
			InputStream input = this.kind == 4 ? ((FileStreamPort) transport).inStream
					: this.kind == 5 ? ((NetworkPrinterConnection) transport).input : ((BondedBluetoothConnection) transport).inStream;
			int received = 0;
			try {
				if ((transport.linkState != 0) && (input != null) && (input.available() > 0)) {
					received = input.read(buffer);
				}
			} catch (Exception e) {
			}
			if (received > 0) {
				synchronized (transport.pending) {
					for (int index = 0; index < received; index++) {
						transport.pending.add(buffer[index]);
					}
				}
			} else {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		}
	}
}
