/*
 * Manages a TCP connection to a network printer on port 9100. Status queries go either over a side
 * UDP channel on port 15002 or in-band over the TCP stream. connect opens the socket and probes
 * the UDP channel with checkPrinterReady, storing the result in outOfBandStatus. queryStatus and
 * queryDetailedStatus then pick their channel from that flag. Command-and-reply exchanges suspend
 * write queueing, send, restore queueWrites from savedQueueWrites, and then read. The static
 * foundAddresses and scanTimeoutMillis are shared with the discovery thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public final class NetworkPrinterConnection extends ByteTransport {
	/**
	 * Set by the discovery scan: null when nothing answered, otherwise one dotted address per
	 * printer.
	 */
	public static String foundAddresses[];
	/**
	 * The length of a discovery scan in milliseconds, checked on every pass of the scan loop.
	 */
	public static int scanTimeoutMillis;

	/**
	 * Both locks are string literals, which the JVM interns, so any code that synchronises on an
	 * equal literal shares these locks.
	 */
	public String commandLock;
	public String udpLock;
	public Socket socket;
	public String host;
	public DataInputStream input;
	public DataOutputStream output;

	@Override
	public final int transportKind() {
		return 1;
	}

	/**
	 * The reader and keep-alive threads start here, before any connect. outOfBandStatus starts
	 * true until connect probes the printer.
	 */
	public NetworkPrinterConnection() {
		this.commandLock = "lock";
		this.udpLock = "lockUDP";
		this.connected = Boolean.valueOf(false);
		this.socket = null;
		this.host = null;
		this.outOfBandStatus = Boolean.valueOf(true);
		this.readThread = new Thread(new TransportLoop(this, 5));
		this.readThread.start();
		this.keepAliveThread = new Thread(new WorkerTask(this, 7));
		this.keepAliveThread.start();
	}

	@Override
	public final void disconnect() {
		this.host = null;
		this.linkState = 2;

		try {
			this.readThread.interrupt();
			this.readThread = null;
			this.keepAliveThread.interrupt();
			this.keepAliveThread = null;
			this.connected = Boolean.valueOf(false);
		} catch (Exception e) {
		}
		try {
			this.connected = Boolean.valueOf(false);
			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (Exception e2) {
				}
				this.socket = null;
				this.input = null;
				this.output = null;
			}
		} catch (Exception e3) {
		} finally {
			this.socket = null;
			this.input = null;
			this.output = null;
		}
	}

	@Override
	public final void finalize() throws Throwable {
		// Runs disconnect at garbage collection.
		disconnect();
		super.finalize();
	}

	@Override
	public final void clearPending() {
		super.clearPending();
	}

	@Override
	public final synchronized void sendBytes(byte[] bytes) throws PrinterException {
		// While queueWrites is set, bytes are queued instead of written.
		if (this.queueWrites) {
			enqueueWrite(bytes);
			return;
		}
		try {
			// lastActivity is stamped before the write, so a failed write still counts as
			// activity.
			this.lastActivity = System.currentTimeMillis();
			this.output.write(bytes);
			this.output.flush();
		} catch (Exception e) {
			// Any write failure becomes code 4, including a null output before connect.
			throw new PrinterException(4L);
		}
	}

	@Override
	public final byte[] transceive(byte[] command, int readSize) {
		try {
			// A readSize outside 1 to 1024 is rejected with code 2. Pending input is then cleared
			// so that only the reply to this command is read.
			if (readSize < 1 || readSize > 1024) {
				throw new PrinterException(2L, "Invalid readSize. It must be between 1-1024");
			}
			byte[] buffer = new byte[readSize];
			super.clearPending();
			suspendQueueing();
			try {
				sendBytes(command);
			} catch (Exception e) {
				throw e;
			} finally {
				// Resets queueWrites from savedQueueWrites even when the send throws.
				this.queueWrites = this.savedQueueWrites;
			}

			// A zero-length result from readExact makes the method return null rather than an
			// empty array.
			byte[] sockData = readExact(readSize);
			int bytesRead = sockData.length;
			byte[] dataRead = null;
			if (bytesRead != 0) {
				dataRead = new byte[bytesRead];
				for (int i = 0; i < bytesRead; i++) {
					dataRead[i] = sockData[i];
				}
			}
			return dataRead;
		} catch (Throwable t) {
			// Rethrows checked exceptions, such as PrinterException, unchanged even though the
			// signature declares none.
			throw sneakyThrow(t);
		}
	}

	public final Boolean checkPrinterReady() throws PrinterException {
		Boolean ready = Boolean.valueOf(false);
		byte[] reply = null;

		// A missing or never-connected socket fails with code 3 before any UDP traffic.
		if (this.socket == null || (this.socket != null && !this.socket.isConnected())) {
			throw new PrinterException(3L);
		}

		synchronized (this.udpLock) {
			reply = sendUdpQuery(CodePageUtils.CMD_ONE);
			// Ready only if all three UDP replies match: first exactly 67, 46, 69, 46; then any
			// single byte; then six bytes starting 16, 15. The first mismatch stops the chain.
			if (reply != null && reply.length == 4 && reply[0] == 67 && reply[1] == 46 && reply[2] == 69 && reply[3] == 46) {
				reply = sendUdpQuery(CodePageUtils.CMD_32);
				if (reply != null && reply.length == 1) {
					reply = sendUdpQuery(CodePageUtils.CMD_16);
					if (reply != null && reply.length == 6 && reply[0] == 16 && reply[1] == 15) {
						ready = Boolean.valueOf(true);
					}
				}
			}
		}
		return ready;
	}

	/**
	 * Sends a status query over UDP and returns the reply without its 18-byte header and trailing byte,
	 * or null if no valid reply arrives.
	 */
	public final synchronized byte[] sendUdpQuery(int[] cmd) {
		// A fixed 18-byte prefix, then cmd[0], then a closing byte: 20 bytes in all. Only the
		// first element of cmd is used.
		int[] request = {60, 67, 69, 62, 60, 83, 84, 83, 77, 79, 81, 62, 60, 67, 77, 68, 62, 60, cmd[0], 62};
		// The reply must begin with these 18 bytes. They match the request prefix except at index
		// 10.
		byte[] replyHeader = {60, 67, 69, 62, 60, 83, 84, 83, 77, 79, 65, 62, 60, 67, 77, 68, 62, 60};
		byte[] recvBuf = new byte[1024];
		DatagramSocket recvSock;
		try {
			// Binds local port 15002 on each call and sends to the same port on the printer. If
			// the port is busy, the method returns null at once.
			recvSock = new DatagramSocket(15002);
			recvSock.setReuseAddress(true);
			// Waits at most one second for the reply.
			recvSock.setSoTimeout(1000);
		} catch (Exception e) {
			return null;
		}
		try {
			recvSock.send(new DatagramPacket(AndroidUtils.toByteArray(request), 20, InetAddress.getByName(this.host), 15002));
		} catch (Exception e) {
			recvSock.close();
			return null;
		}

		int length;
		try {
			DatagramPacket recvPkt = new DatagramPacket(recvBuf, 1024);
			recvSock.receive(recvPkt);
			length = recvPkt.getLength();
		} catch (Exception e2) {
			recvSock.close();
			return null;
		}
		recvSock.close();
		if (length == 0) {
			return null;
		}
		// Replies of 19 bytes or fewer are rejected, so the copy below always holds at least one
		// byte. For example, a 21-byte reply yields bytes 18 and 19 and drops byte 20.
		if (length <= 19) {
			return null;
		}
		// The header must sit at offset 0 of the reply; both are compared as strings.
		if (AndroidUtils.bytesToString(recvBuf, length).indexOf(AndroidUtils.bytesToString(replyHeader, 18)) != 0) {
			return null;
		}
		return Arrays.copyOfRange(recvBuf, 18, length - 1);
	}

	/**
	 * Any failure, including in the readiness or status query, closes everything via disconnect and
	 * raises code 3.
	 */
	public final int connect(String ip, int port) throws PrinterException {
		int n = -1;
		// host is set first because the UDP queries made during connect send to it.
		this.host = ip;
		try {
			if (this.socket != null) {
				if (this.socket.isConnected()) {
					this.socket.shutdownInput();
					this.socket.shutdownOutput();
					this.socket.close();
				}
				this.socket = null;
			}
			this.socket = new Socket();
			// Connects to port 9100 with a 3000 ms timeout.
			this.socket.connect(new InetSocketAddress(ip, 9100), 3000);
			this.socket.setKeepAlive(true);
			this.socket.setTcpNoDelay(true);
			this.connected = Boolean.valueOf(true);
			this.output = new DataOutputStream(this.socket.getOutputStream());
			this.input = new DataInputStream(this.socket.getInputStream());
			this.name = "IP:" + ip + " PORT:9100";
			this.linkState = 1;
			// If the probe returns false, this and every later status read go over TCP instead of
			// UDP.
			this.outOfBandStatus = checkPrinterReady();
			n = queryStatus();
		} catch (Exception e) {
			e.getMessage();
			disconnect();
			throw new PrinterException(3L, "Connection Error");
		}
		return n;
	}

	/**
	 * Returns the one-byte status as 0 to 255, or -1 when the reply has the wrong length. A status
	 * byte of 255 is replaced by the detailed status. A missing or empty UDP reply throws code 4.
	 */
	public final int queryStatus() throws PrinterException {
		int val = -1;
		byte[] inputData = new byte[1024];
		int[] resetSequence = CodePageUtils.CMD_RESET_SEQUENCE;
		int[] queryPrinterStatus = CodePageUtils.CMD_GS_73_1;

		if (this.socket == null || (this.socket != null && !this.socket.isConnected())) {
			throw new PrinterException(3L);
		} else if (this.outOfBandStatus) {
			synchronized (this.udpLock) {
				byte[] cmdPrinterStatusbytes = sendUdpQuery(CodePageUtils.CMD_32);
				if (cmdPrinterStatusbytes == null || cmdPrinterStatusbytes.length <= 0) {
					throw new PrinterException(4L);
				}
				if (cmdPrinterStatusbytes.length != 1) {
					return -1;
				}

				// Java bytes are signed; adding 256 maps, for example, -1 to 255.
				val = cmdPrinterStatusbytes[0];
				if (val < 0) {
					val += 256;
				}

				// A status of 255 triggers the detailed query, made while still holding udpLock.
				if (val == 255) {
					val = queryDetailedStatus();
				} else {
					return val;
				}
			}
			return val;
		} else {
			// Pending input is cleared first so that readAvailable sees only the reply to these
			// two commands.
			super.clearPending();
			int numBytesRead = 0;
			synchronized (this.commandLock) {
				try {
					suspendQueueing();
					sendBytes(AndroidUtils.toByteArray(resetSequence));
					sendBytes(AndroidUtils.toByteArray(queryPrinterStatus));
					numBytesRead = readAvailable(inputData);
					// Restores queueWrites on both the success path and the failure path.
					this.queueWrites = this.savedQueueWrites;
				} catch (Exception e) {
					this.queueWrites = this.savedQueueWrites;
					e.getMessage();
					throw new PrinterException(4L);
				}

				// Any reply length other than one byte, including zero, gives -1.
				if (numBytesRead != 1) {
					return -1;
				}

				val = inputData[0];
				if (val < 0) {
					val += 256;
				}

				if (val == 255) {
					val = queryDetailedStatus();
				} else {
					return val;
				}
			}
			return val;
		}
	}

	/**
	 * Combines two reply bytes as first * 256 + second. For example, 0x01 and 0x80 give 384. Any
	 * reply length other than two gives -1 on either channel.
	 */
	public final int queryDetailedStatus() throws PrinterException {
		int status = -1;
		byte[] inputData = new byte[1024];
		int[] detailedPrinterStatus = CodePageUtils.CMD_GS_73_255;

		if (this.socket == null || (this.socket != null && !this.socket.isConnected())) {
			throw new PrinterException(3L);
		} else if (this.outOfBandStatus) {
			synchronized (this.udpLock) {
				byte[] cmdPrinterDetailStatusbytes = sendUdpQuery(CodePageUtils.CMD_33);

				if (cmdPrinterDetailStatusbytes == null || cmdPrinterDetailStatusbytes.length <= 0) {
					throw new PrinterException(4L);
				}

				if (cmdPrinterDetailStatusbytes.length != 2) {
					return -1;
				}

				int low = cmdPrinterDetailStatusbytes[1];
				if (low < 0) {
					low += 256;
				}
				status = low;

				int high = cmdPrinterDetailStatusbytes[0];
				if (high < 0) {
					high += 256;
				}

				status = status | (high << 8);
			}
			return status;
		} else {
			super.clearPending();
			int numBytesRead = 0;
			synchronized (this.commandLock) {
				try {
					suspendQueueing();
					sendBytes(AndroidUtils.toByteArray(detailedPrinterStatus));
					numBytesRead = readAvailable(inputData);
					this.queueWrites = this.savedQueueWrites;
				} catch (Exception e) {
					this.queueWrites = this.savedQueueWrites;
					e.getMessage();
					throw new PrinterException(4L);
				}

				if (numBytesRead != 2) {
					return -1;
				}

				int low = inputData[1];
				if (low < 0) {
					low += 256;
				}
				status = low;

				int high = inputData[0];
				if (high < 0) {
					high += 256;
				}
				status = status | (high << 8);
			}
			return status;
		}
	}

	/**
	 * Rethrows any throwable without it having to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased at run time, so the original throwable is thrown as is. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
