// Stand-in for the bundled JSON library's reader (gson's JsonReader) (only the members the bundled pieces call).
package unnamed;

import java.io.Reader;

public class JsonReader {
    public int peeked;
    public int lineNumber;

    protected JsonReader(Reader in) {
    }

    public void beginArray() {
    }

    public void endArray() {
    }

    public void beginObject() {
    }

    public void endObject() {
    }

    /**
     * Always false here, so loops over elements end at once; gson's reader reports whether
     * elements remain.
     */
    public boolean hasNext() {
        return false;
    }

    public String nextName() {
        return null;
    }

    public int peek() {
        return 0;
    }

    public int doPeek() {
        return 0;
    }

    public String nextString() {
        return null;
    }

    public boolean nextBoolean() {
        return false;
    }

    public void nextNull() {
    }

    public double nextDouble() {
        return 0;
    }

    public long nextLong() {
        return 0;
    }

    public int nextInt() {
        return 0;
    }

    public void close() {
    }

    public void skipValue() {
    }

    public int getColumnNumber() {
        return 0;
    }

    public String getPath() {
        return null;
    }
}
