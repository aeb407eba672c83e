/*
 * Accumulates bytes in a List<Byte> held in buffer and returns them as an array; the no-argument
 * constructor and reset both start an empty list. The one-argument constructor stores any object
 * instead, which getChildView null-checks before always throwing. The list methods then throw
 * ClassCastException unless that object is a List.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ByteListWriter implements ChildViewProvider {
    public Object buffer;
    
    public ByteListWriter(Object object) {
        buffer = object;
    }
    
    @Override
    public final View getChildView(int index) {
        Object object = buffer;
        Objects.requireNonNull((FragmentHost)object);
        throw new IllegalStateException("Fragment does not have a view");
    }
    
    public ByteListWriter() {
        buffer = new ArrayList<Byte>();
    }
    
    public final void reset() {
        buffer = new ArrayList<Byte>();
    }
    
    public final void writeBytes(byte[] bytes) {
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                List<Byte> byteList = (List<Byte>) buffer;
                byteList.add(Byte.valueOf(bytes[i]));
            }
        }
    }
    
    public final void writeInts(int[] ints) {
        for (int i = 0; i < ints.length; i++) {
            writeByte(ints[i]);
        }
    }
    
    public final void writeByte(int value) {
        byte b = 0;
        // Values above 255 are dropped silently; 128 to 255 map to signed bytes, so 200 is stored
        // as -56, and 0 to 127 are stored as is.
        if (value > 255) {
            return;
        }
        if (value >= 128) {
            b = (byte) (value-256);
        } else {
            b = (byte) value;
        }
        List<Byte> byteList = (List<Byte>) buffer;
        byteList.add(Byte.valueOf(b));
    }
    
    public final void writeAsciiInt(int asciiInt) {
        // Writes the decimal digits as text bytes in the platform default charset, so 42 adds the
        // bytes for '4' and '2', not the value 42.
        String numberStr = String.valueOf(asciiInt);
        byte[] bytes = numberStr.getBytes();
        writeBytes(bytes);
    }
    
    public final byte[] toByteArray() {
        byte[] byteArray = new byte[size()];
        for (int i = 0; i < ((List<Byte>)buffer).size(); i++) {
            byteArray[i] = ((List<Byte>)buffer).get(i).byteValue();
        }
        return byteArray;
    }
    
    public final int size() {
        return ((List<Byte>)buffer).size();
    }
}
