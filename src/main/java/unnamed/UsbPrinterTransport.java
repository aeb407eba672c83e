/*
 * Drives a USB printer through an Android UsbDeviceConnection. Writes go through sendBytes into
 * bulkWrite, which either queues data or splits it into endpoint-sized bulk transfers. transceive
 * and the in-band status paths suspend queueing, send a request, read a reply, then restore
 * queueWrites from savedQueueWrites. readStatus returns one unsigned status byte and switches to
 * the two-byte readStatusWord when that byte is 255. disconnect tears everything down, and
 * finalize calls it as well.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.Arrays;

/**
 * Commands go out by bulk transfer. When outOfBandStatus is true, status is read by control transfer
 * instead. controlLock and readLock serialize the two status paths separately.
 */
public final class UsbPrinterTransport extends ByteTransport {
    public String androidRelease;
    public UsbDeviceConnection connection;
    public UsbEndpoint writeEndpoint;
    public UsbEndpoint readEndpoint;
    public String readLock;
    public UsbInterface usbInterface;
    public UsbManager usbManager;
    public String controlLock;
    public boolean forceClaim;
    public static final int STATUS_OK = 0;
    
    public UsbPrinterTransport() {
        readLock = "lock";
        controlLock = "lockI0";
        usbManager = null;
        usbInterface = null;
        writeEndpoint = null;
        readEndpoint = null;
        connection = null;
        this.forceClaim = true;
        androidRelease = Build.VERSION.RELEASE;
        connected = Boolean.FALSE;
        outOfBandStatus = Boolean.TRUE;
        // Both worker threads start during construction, before any device is attached. disconnect
        // interrupts them and clears the references.
        readThread = new Thread(new WorkerTask(this, 8));
        readThread.start();
        keepAliveThread = new Thread(new TransportLoop(this, 6));
        keepAliveThread.start();
    }
    
    @Override
    public final synchronized void sendBytes(byte[] bytes) throws PrinterException {
        // Synchronized on this, the same monitor as bulkWrite and controlRead, so writes and
        // control reads from different threads do not interleave.
        bulkWrite(bytes, bytes.length);
    }
    
    @Override
    public final void finalize() throws Throwable {
        // Runs the full teardown in disconnect if the object is collected without an explicit call.
        disconnect();
        super.finalize();
    }
	
	@Override
    public final byte[] transceive(byte[] commandBytes, int bufferSize) {
        try {
            byte[] buffer = null;
            
            // Accepted sizes are 1 to 1024 inclusive; 0 or 2000 throw PrinterException code 2
            // before anything is sent.
            if (bufferSize < 1 || bufferSize > 1024) {
                throw new PrinterException(2L, "Invalid readSize. It must be between 1-1024");
            }
            buffer = new byte[bufferSize];
            // Pending data is cleared and queueing suspended before the command is sent, so the next
            // read should hold this command's reply.
            clearPending();
            suspendQueueing();
            try {
                sendBytes(commandBytes);
                // queueWrites is restored whether or not the send succeeds. While queueWrites is true,
                // bulkWrite queues data instead of transferring it.
                queueWrites = savedQueueWrites;
            } catch (Exception exception) {
                queueWrites = savedQueueWrites;
                throw exception;
            }
            // readExact is called with bufferSize; its reply is copied into a new array of the
            // same length, and an empty reply makes transceive return null rather than an empty
            // array.
            byte[] responseByteArray = readExact(bufferSize);
            buffer = null;            
            if (responseByteArray.length != 0) {
                int length = responseByteArray.length;
                buffer = new byte[length];
                for (int i = 0; i < length; i++) {
                    buffer[i] = responseByteArray[i];
                }
            }
            return buffer;
        } catch (Throwable throwable) {
            // Every failure, checked or not, leaves through sneakyThrow, so a PrinterException
            // reaches callers even though transceive declares none.
            throw sneakyThrow(throwable);
        }
    }
	
	@Override
    public final int transportKind() {
        return 2;
    }
	
	@Override
    public final void clearPending() {
        super.clearPending();
        androidRelease.compareToIgnoreCase("4.1");
    }
	
	public final int readStatus() throws PrinterException {
        byte[] buffer = new byte[1024];
        // A missing connection throws code 3 before either path runs; a failed or empty control
        // reply throws code 4.
        if (connection == null) {
            throw new PrinterException(3L);
        }
        if (outOfBandStatus) {
            int status;
            synchronized (controlLock) {
                byte[] controlReadBytes = controlRead(CodePageUtils.CMD_ZERO_TRIPLE_32);
                if (controlReadBytes == null || controlReadBytes.length <= 0) {
                    throw new PrinterException(4L);
                }
                if (controlReadBytes.length != 1) {
                    // Any length other than one byte returns -1 rather than throwing.
                    return -1;    
                }
                status = controlReadBytes[0];
                // Java bytes are signed, so adding 256 restores the unsigned value: a raw -1
                // becomes 255, which triggers the extended word read.
                if (status < 0) {
                    status += 256;
                }
                if (status == 255) {
                    // readStatusWord takes controlLock again; Java monitors are reentrant, so the
                    // lock this thread already holds does not block it.
                    return readStatusWord();
                }
            }
            return status;
        } 

        synchronized (readLock) {
            int bytesRead = 0;

            try {
                // Exceptions in this in-band attempt are swallowed after queueWrites is restored,
                // leaving bytesRead at 0 so the retry below runs.
                suspendQueueing();
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_RESET_SEQUENCE));
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_1));
                bytesRead = readAvailable(buffer);
                queueWrites = savedQueueWrites;
            } catch (Exception exception) {
                queueWrites = savedQueueWrites;
                exception.getMessage();
            }

            // The retry repeats the request with CMD_SELECT_24_ALT sent first; if that also reads
            // nothing, the result is -1.
            if (bytesRead == 0) {
                try {
                    suspendQueueing();
                    sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_SELECT_24_ALT));
                    sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_RESET_SEQUENCE));
                    sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_1));
                    bytesRead = readAvailable(buffer);
                    queueWrites = savedQueueWrites;
                } catch (Exception exception2) {
                    queueWrites = savedQueueWrites;
                    exception2.getMessage();
                }
            }

            if (bytesRead != 1) {
                return -1;
            }

            int status = buffer[0];
            if (status < 0) {
                status += 256;
            }

            if (status == 255) {
                // Still under readLock; readStatusWord clears pending data and takes readLock
                // again, which the same thread can reenter.
                return readStatusWord();
            }

            return status;
        }
    }
	
	public final int readStatusWord() throws PrinterException {
        byte[] buffer = new byte[1024];
        if (connection == null) {
            throw new PrinterException(3L);
        }
        if (outOfBandStatus) {
            int status;
            int val;
            synchronized (controlLock) {
                byte[] controlReadBytes = controlRead(CodePageUtils.CMD_ZERO_TRIPLE_33);
                if (controlReadBytes == null || controlReadBytes.length <= 0) {
                    throw new PrinterException(4L);
                }
                // The word needs exactly two bytes; any other length returns -1.
                if (controlReadBytes.length != 2) {
                    return -1;    
                }
                val = controlReadBytes[1];
                if (val < 0) {
                    val += 256;
                }
                status = controlReadBytes[0];
                if (status < 0) {
                    status += 256;
                }
                // The first byte is the high half: bytes 0x12 and 0x34 give 18 * 256 | 52 = 4660,
                // and 0xFF, 0x00 give 65280.
                status = (status * 256) | val;
                return status;
            }
        } 

        // Only the in-band path clears pending data first; the control-transfer path above reads
        // its reply directly.
        clearPending();
        synchronized (readLock) {
            int status;
            int val;
            try {
                suspendQueueing();
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_255));
                int readRet = readAvailable(buffer);
                queueWrites = savedQueueWrites;
                if (readRet != 2) {
                    return -1;    
                }
                val = buffer[1];
                if (val < 0) {
                    val = val + 256;
                }
                status = buffer[0];
                if (status < 0) {
                    status = status + 256;
                }
                status = (status * 256) | val;
            } catch (Exception exception) {
                queueWrites = savedQueueWrites;
                exception.getMessage();
                throw new PrinterException(4L);
            }
            return status;
        }
    }
    
    @Override
    public final void disconnect() {
        linkState = 2;
        connected = Boolean.FALSE;
        // Each teardown step sits in its own try, so a null connection or a failed release does
        // not stop the rest.
        try {
            connection.releaseInterface(usbInterface);
        } catch (Exception exception) {}
        try {
            // On a repeated call readThread is already null; the caught NullPointerException then
            // skips both thread steps.
            readThread.interrupt();
            readThread = null;
            keepAliveThread.interrupt();
            keepAliveThread = null;
        } catch (Exception exception) {}
        connected = Boolean.FALSE;
        try {
            if (connection != null) {
                connection.close();
                // Cleared so readStatus, readStatusWord and isCompatible report code 3 afterwards
                // instead of using a closed connection.
                connection = null;
            }
        } catch (Exception exception) {}
    }
    
    /**
     * When queueWrites is true, the first length bytes are copied and queued. Otherwise the data goes
     * out in packets sized by writeEndpoint's max packet size, with a 500 ms timeout each.
     */
    public final synchronized void bulkWrite(byte[] data, int length) throws PrinterException {
        if (queueWrites) {
            enqueueWrite(Arrays.copyOfRange(data, 0, length));
        } else {
            byte[] packet;
            // Example: with a 64-byte packet size and length 150, the transfers are 64, 64 and 22
            // bytes.
            int txLimit = writeEndpoint.getMaxPacketSize();
            int offset = 0;
            int attempt = 0;
            packet = new byte[txLimit];
            try {
                while (true) {
                    int chunk, sent;
                    lastActivity = System.currentTimeMillis();
                    if (offset + txLimit > length) {
                        chunk = length - offset;
                    } else {
                        chunk = txLimit;
                    }
                    for (int i = 0; i < chunk; i++) {
                        packet[i] = data[i+offset];
                    }
                    // A partial transfer advances offset by the count actually sent, so the
                    // remainder is copied into the next packet.
                    sent = this.connection.bulkTransfer(writeEndpoint, packet, chunk, 500);
                    if (sent == -1 || sent == 0) {
                        // A result of -1 or 0 counts as a failed attempt; five in a row throw code
                        // 4, while any progress resets the count.
                        if (++attempt >= 5) {
                            throw new PrinterException(4L);
                        }
                    } else {
                        offset += sent;
                        attempt = 0;
                    }
                    if (offset < length) continue;
                    break;
                }
            } catch (Exception exception) {
                // Any exception, including the retry limit, ends the write with code 4.
                throw new PrinterException(4L);
            }
        }
    }
    
    public final synchronized byte[] controlRead(int[] params) {
        byte[] cReadBuffer = new byte[1024];
        byte[] result;
        int nsent;
        // params supplies request, value and index in that order; the reply buffer holds up to
        // 1024 bytes and the call waits up to 1000 ms.
        nsent = connection.controlTransfer(193, params[0], params[1], params[2], cReadBuffer, 1024, 1000);
        // A negative count means the transfer failed and gives null; zero gives an empty array;
        // otherwise the array is trimmed to the bytes received.
        if (nsent < 0) {
            return null;
        } else if (nsent == 0) {
            result = new byte[0];
        } else {
			result = Arrays.copyOf(cReadBuffer, nsent);
		}
        return result;
    }
    
    public final Boolean isCompatible() throws PrinterException {
        if (connection == null) {
            throw new PrinterException(3L);
        }
        synchronized (controlLock) {
            byte[] reply = controlRead(CodePageUtils.CMD_ZERO_TRIPLE_1);
            // Each probe must return an exact length and, for the first and third, fixed leading
            // bytes; any mismatch or failed transfer returns false at once.
            if (reply == null || reply.length != 4) return false;
            if (reply[0] != 67 || reply[1] != 46 || reply[2] != 69 || reply[3] != 46) return false;
            reply = controlRead(CodePageUtils.CMD_ZERO_TRIPLE_32);
            if (reply == null || reply.length != 1) return false;
            reply = controlRead(CodePageUtils.CMD_ZERO_TRIPLE_16);
            if (reply == null || reply.length != 6) return false;
            if (reply[0] != 16 || reply[1] != 15) return false;
            return true;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The same unchecked rethrow that transceive uses to pass checked failures through.
        throw (T) throwable;
    }
}
