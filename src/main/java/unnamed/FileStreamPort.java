/*
 * Talks to a printer through a file path, writing commands to one FileOutputStream and reading
 * replies from one FileInputStream opened on the same file. The constructor only starts two
 * background threads; PrinterConnector.openSerialPort then sets the file, streams, name and
 * connected flag. Each query suspends write queueing before sending, reads the reply and restores
 * queueWrites from savedQueueWrites. The two status queries also hold lock for the whole exchange.
 * disconnect stops the threads and closes both streams.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public final class FileStreamPort extends ByteTransport {
    public File file = null;
    public FileInputStream inStream = null;
    /**
     * Monitor for the two status queries. readStatusCode may call readExtendedStatus while holding
     * it, which Java's reentrant monitors allow.
     */
    public String lock = "lock";
    public FileOutputStream outStream = null;

    static {
        ByteBuffer.allocate(4096);
    }

    /**
     * Sends command with queueing suspended, then reads readSize bytes and returns a fresh copy,
     * or null when nothing was received. Sizes outside 1 to 1024 fail with code 2. Any throwable
     * is passed on unchanged through sneakyThrow.
     */
    @Override // unnamed.ByteTransport
    public final byte[] transceive(byte[] command, int readSize) {
        try {
            if (readSize < 1 || readSize > 1024) {
                throw new PrinterException(2L, "Invalid readSize. It must be between 1-1024");
            }
            byte[] buffer = new byte[readSize];
            super.clearPending();
            suspendQueueing();
            try {
                sendBytes(command);
                // queueWrites is restored from savedQueueWrites after every send, whether it succeeds or
                // throws.
                this.queueWrites = this.savedQueueWrites;
            } catch (Exception e) {
                this.queueWrites = this.savedQueueWrites;
                throw e;
            }
            byte[] received = readExact(readSize);
            int length = received.length;
            if (length != 0) {
                byte[] copy = new byte[length];
                for (int index = 0; index < length; index++) {
                    copy[index] = received[index];
                }
                return copy;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the one-byte status as 0 to 255, or -1 when the reply is not exactly one byte. When
     * that byte is 255 it returns the two-byte extended status instead. Fails with code 3 if the
     * port is not open and with code 4 if sending or reading throws.
     */
    public final int readStatusCode() throws PrinterException {
        byte[] reply = new byte[1024];
        if (this.inStream == null || !this.connected.booleanValue()) {
            throw new PrinterException(3L);
        }
        super.clearPending();
        int status;
        synchronized (this.lock) {
            int readAvailable;
            try {
                suspendQueueing();
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_RESET_SEQUENCE));
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_1));
                readAvailable = readAvailable(reply);
                this.queueWrites = this.savedQueueWrites;
            } catch (Exception e) {
                this.queueWrites = this.savedQueueWrites;
                e.getMessage();
                throw new PrinterException(4L);
            }
            if (readAvailable != 1) {
                return -1;
            }
            status = reply[0];
            // Bytes are signed, so a reply of 0xFF reads as -1 and becomes 255 here.
            if (status < 0) {
                status += 256;
            }
            if (status == 255) {
                return readExtendedStatus();
            }
        }
        return status;
    }

    /**
     * Reads a two-byte big-endian status: a reply of 0x01 0x2C gives (1 << 8) | 44 = 300. Any
     * other reply length returns -1, and failures map to codes 3 and 4 as in readStatusCode.
     */
    public final int readExtendedStatus() throws PrinterException {
        int readAvailable;
        byte[] reply = new byte[1024];
        if (this.inStream == null || !this.connected.booleanValue()) {
            throw new PrinterException(3L);
        }
        super.clearPending();
        synchronized (this.lock) {
            try {
                suspendQueueing();
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_GS_73_255));
                readAvailable = readAvailable(reply);
                this.queueWrites = this.savedQueueWrites;
            } catch (Exception e) {
                this.queueWrites = this.savedQueueWrites;
                e.getMessage();
                throw new PrinterException(4L);
            }
        }
        if (readAvailable == 2) {
            int low = reply[1];
            if (low < 0) {
                low += 256;
            }
            int high = reply[0];
            if (high < 0) {
                high += 256;
            }
            return (high << 8) | low;
        }
        return -1;
    }

    public FileStreamPort() {
        this.connected = Boolean.FALSE;
        this.readThread = new Thread(new TransportLoop(this, 4));
        this.readThread.start();
        this.keepAliveThread = new Thread(new WorkerTask(this, 6));
        this.keepAliveThread.start();
    }

    /**
     * Synchronized on the instance so that writes from several threads do not interleave. With
     * queueWrites set, the bytes go to enqueueWrite; otherwise they are written and flushed at
     * once. Any exception from the stream, including one caused by a null outStream, is swallowed.
     */
    @Override // unnamed.ByteTransport
    public final synchronized void sendBytes(byte[] bytes) {
        if (this.queueWrites) {
            this.lastActivity = System.currentTimeMillis();
            enqueueWrite(bytes);
        } else {
            try {
                this.lastActivity = System.currentTimeMillis();
                this.outStream.write(bytes);
                this.outStream.flush();
            } catch (Exception e) {
            }
        }
    }

    @Override // unnamed.ByteTransport, java.lang.Object
    public final void finalize() throws Throwable {
        disconnect();
        super.finalize();
    }

    @Override // unnamed.ByteTransport
    public final void clearPending() {
        super.clearPending();
    }

    /**
     * Sets linkState to 2 first, then stops both threads and closes both streams; each stage
     * swallows its own exceptions.
     */
    @Override // unnamed.ByteTransport
    public final void disconnect() {
        this.linkState = 2;
        try {
            // On a second call readThread is already null, so the exception thrown here is
            // swallowed and the stream cleanup below still runs.
            this.readThread.interrupt();
            this.readThread = null;
            this.keepAliveThread.interrupt();
            this.keepAliveThread = null;
            this.connected = Boolean.FALSE;
        } catch (Exception e) {
        }
        try {
            try {
                this.file = null;
                this.connected = Boolean.FALSE;
                if (this.outStream != null) {
                    try {
                        this.outStream.close();
                    } catch (Exception ignored) {
                    }
                    this.outStream = null;
                }
                if (this.inStream != null) {
                    try {
                        this.inStream.close();
                    } catch (Exception ignored) {
                    }
                    this.inStream = null;
                }
            } finally {
                // Clears the references even if close threw, so a later readStatusCode sees
                // inStream null and fails with code 3.
                this.file = null;
                this.inStream = null;
                this.outStream = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override // unnamed.ByteTransport
    public final int transportKind() {
        return 3;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
