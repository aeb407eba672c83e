/*
 * Connects to a paired Bluetooth device over an RFCOMM socket and exchanges bytes with it. The
 * constructor starts a TransportLoop of kind 3, which copies whatever arrives on inStream into
 * pending while linkState is neither 0 nor 2, and also starts a WorkerTask of kind 5. connect
 * opens the socket, sets linkState to 1 and asks the printer for its model id. disconnect sets
 * linkState to 2, which ends the reader loop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth transport over an RFCOMM socket to the serial port profile, built like
 * FileStreamPort: a reader thread fills pending and WorkerTask kind 5 keeps the link alive.
 */
public final class BondedBluetoothConnection extends ByteTransport {
    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothSocket socket = null;
    public InputStream inStream = null;
    public OutputStream outStream = null;

    public BondedBluetoothConnection() {
        this.connected = Boolean.FALSE;
        this.readThread = new Thread(new TransportLoop(this, 3));
        this.readThread.start();
        this.keepAliveThread = new Thread(new WorkerTask(this, 5));
        this.keepAliveThread.start();
    }

    /**
     * Returns the model id the printer reports, or -1 when the link or the answer fails.
     */
    @SuppressLint({"MissingPermission"})
    public final int connect(BluetoothDevice device) {
        try {
            this.socket = device.createRfcommSocketToServiceRecord(uuid);
            this.socket.connect();
            this.outStream = this.socket.getOutputStream();
            this.inStream = this.socket.getInputStream();
            this.name = "BT:" + device.getAddress();
            this.connected = Boolean.TRUE;
            // linkState 1 lets the reader thread start reading inStream, which it skips while the
            // state is 0.
            this.linkState = 1;
            int id = query(CodePageUtils.CMD_GS_73_1, 1);
            // An answer of 255 to the one-byte query is replaced by the result of a two-byte
            // query; any other answer, including -1, is returned as it is.
            return id == 255 ? query(CodePageUtils.CMD_GS_73_255, 2) : id;
        } catch (Exception e) {
            e.getMessage();
            // If socket creation failed, socket is still null here, and disconnect's empty catch
            // absorbs the exception that close then throws.
            disconnect();
            return -1;
        }
    }

    /**
     * Sends the reset sequence before a one-byte query, then the query, and returns the answer
     * high byte first, or -1 when it is not size bytes long.
     */
    public final int query(int[] cmd, int size) throws PrinterException {
        byte[] answer = new byte[1024];
        super.clearPending();
        int read;
        suspendQueueing();
        try {
            if (size == 1) {
                sendBytes(AndroidUtils.toByteArray(CodePageUtils.CMD_RESET_SEQUENCE));
            }
            sendBytes(AndroidUtils.toByteArray(cmd));
            read = readAvailable(answer);
        } finally {
            // The finally restores queueWrites from savedQueueWrites even when sending throws.
            this.queueWrites = this.savedQueueWrites;
        }
        if (read != size) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < size; i++) {
            // Bytes are joined high byte first and masked to stay unsigned, so answer bytes 0x01
            // and 0x2C give (1 << 8) | 44 = 300.
            value = (value << 8) | (answer[i] & 0xFF);
        }
        return value;
    }

    @Override
    public final byte[] transceive(byte[] command, int readSize) {
        super.clearPending();
        suspendQueueing();
        try {
            sendBytes(command);
        } catch (PrinterException e) {
            // A failed send returns null, as does a failed read below, so callers get null instead
            // of an exception.
            return null;
        } finally {
            this.queueWrites = this.savedQueueWrites;
        }
        try {
            return readExact(readSize);
        } catch (PrinterException e) {
            return null;
        }
    }

    @Override
    public final synchronized void sendBytes(byte[] bytes) throws PrinterException {
        if (this.queueWrites) {
            enqueueWrite(bytes);
            return;
        }
        try {
            // lastActivity is stamped only on a direct write; a queued write returns above without
            // touching it.
            this.lastActivity = System.currentTimeMillis();
            this.outStream.write(bytes);
            this.outStream.flush();
        } catch (Exception e) {
            throw new PrinterException(4L);
        }
    }

    @Override
    public final void disconnect() {
        // State 2 ends the TransportLoop reader, which loops only while linkState is not 2.
        this.linkState = 2;
        this.connected = Boolean.FALSE;
        try {
            this.socket.close();
        } catch (Exception e) {
        }
        this.socket = null;
        this.inStream = null;
        this.outStream = null;
    }

    @Override
    public final int transportKind() {
        // StoredPrinter also numbers bonded Bluetooth connections 0.
        return 0;
    }
}
