/*
 * Holds bytes received from a device in a shared vector and hands them to callers through blocking
 * reads that give up after one second. It also keeps a byte write queue and several link-state
 * flags. Each read method locks the transport and then the vector, so taking a snapshot and
 * clearing the buffer happen as one step against anything else that adds bytes under the vector's
 * monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Vector;

public class ByteTransport {
   public String name = "";
   public Boolean connected;
   public int linkState;
   /**
    * Received bytes in arrival order; each read method here removes everything it looks at,
    * including bytes it does not return.
    */
   public Vector<Byte> pending;
   public Thread readThread;
   public long lastActivity;
   public Thread keepAliveThread;
   public Boolean outOfBandStatus;
   /**
    * Raw list of boxed bytes appended by enqueueWrite; it has no lock of its own.
    */
   public ArrayList writeQueue;
   public Boolean queueWrites;
   public Boolean savedQueueWrites;

   public ByteTransport() {
      connected = Boolean.FALSE;
      linkState = 0;
      pending = new Vector();
      readThread = null;
      // Starts at construction time, in epoch milliseconds.
      lastActivity = System.currentTimeMillis();
      keepAliveThread = null;
      outOfBandStatus = Boolean.FALSE;
      writeQueue = new ArrayList();
      queueWrites = Boolean.FALSE;
      savedQueueWrites = Boolean.FALSE;
   }

   /**
    * Copies every pending byte into dest starting at index 0 and returns the count; dest must hold
    * at least that many or the copy throws ArrayIndexOutOfBoundsException. With no data after one
    * second it throws PrinterException code 4.
    */
   public final synchronized int readAvailable(byte[] dest) throws PrinterException {
      long start;
      Byte[] result;
      // poll for up to one second until any bytes have arrived
      for(start = System.currentTimeMillis(); true; result = null) {
         synchronized(this.pending) {
            // Snapshot and clear under one lock so that bytes added between the two steps are not
            // lost.
            result = this.pending.toArray(new Byte[this.pending.size()]);
            this.pending.clear();
         }

         if(result.length != 0) {
            for(int i = 0; i < result.length; ++i) {
               dest[i] = result[i].byteValue();
            }

            return result.length;
         }

         // Example: with start at 10,000 ms, a check at 11,001 ms throws, while one at 11,000 ms
         // loops again.
         if(1000L + start < System.currentTimeMillis()) {
            throw new PrinterException(4L);
         }
      }
   }

   public byte[] transceive(byte[] command, int readSize) {
      throw null;
   }

   /**
    * Appends each byte of data to writeQueue in order; null data throws NullPointerException
    * before anything is added.
    */
   public final void enqueueWrite(byte[] data) {
      int length = data.length;

      for(int index = 0; index < length; ++index) {
         byte value = data[index];
         this.writeQueue.add(new Byte(value));
      }

   }

   /**
    * Waits until at least maxBytes are pending, then empties the whole buffer and returns only the
    * newest maxBytes. Example: pending holds 5 bytes and maxBytes is 3, so the bytes at indices 2,
    * 3 and 4 come back and the first two are dropped. A maxBytes of 0 returns an empty array at
    * once and still clears the buffer.
    */
   public final synchronized byte[] readExact(int maxBytes) throws PrinterException {
      long start;
      byte[] result;
      Byte[] all = null;
      // poll for up to one second until enough bytes have arrived; the last maxBytes are returned
      for(start = System.currentTimeMillis(); true; all = null) {
         synchronized(this.pending) {
            if(this.pending.size() >= maxBytes) {
               all = this.pending.toArray(new Byte[this.pending.size()]);
               this.pending.removeAllElements();
            }
         }

         if(all != null) {
            result = new byte[maxBytes];

            for(int i = 0; i < maxBytes; ++i) {
               result[i] = all[all.length - maxBytes + i].byteValue();
            }

            return result;
         }

         if(1000L + start < System.currentTimeMillis()) {
            throw new PrinterException(4L);
         }
      }
   }

   public void sendBytes(byte[] data) throws PrinterException {
      throw null;
   }

   /**
    * Shifts queueWrites into savedQueueWrites and resets queueWrites to FALSE.
    */
   public final void suspendQueueing() {
      this.savedQueueWrites = this.queueWrites;
      this.queueWrites = Boolean.FALSE;
   }

   /**
    * Empties pending under its monitor; an already empty buffer is left as it is.
    */
   public void clearPending() {
      synchronized(this.pending) {
         if(this.pending.size() > 0) {
            this.pending.removeAllElements();
         }

      }
   }

   /**
    * Returns every pending byte in arrival order and empties the buffer; with nothing pending it
    * returns a zero-length array without waiting.
    */
   public final synchronized byte[] drainAll() {
      synchronized(this.pending) {
         if(this.pending.size() >= 0) {
            byte[] result = new byte[this.pending.size()];
            Byte[] all = this.pending.toArray(new Byte[this.pending.size()]);

            for(int i = 0; i < all.length; ++i) {
               result[i] = all[i].byteValue();
            }

            this.pending.removeAllElements();
            return result;
         } else {
            return null;
         }
      }
   }

   public void disconnect() {
      throw null;
   }

   public int transportKind() {
      throw null;
   }
}
