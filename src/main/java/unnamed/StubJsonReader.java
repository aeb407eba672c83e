/*
 * A JsonReader subclass built on a null source. Its static initializer constructs a Bootstrap and
 * then creates a shared LOCK object, and toString gives the simple class name.
 */
package unnamed;

public final class StubJsonReader extends JsonReader {
   public static final Object LOCK;


   /**
    * Protected in a final class, so only code in this package can create one.
    */
   protected StubJsonReader() {
      super(null);
   }

   @Override
   public final void endArray() {
      throw null;
   }

   @Override
   public final void beginObject() {
      throw null;
   }

   @Override
   public final void endObject() {
      throw null;
   }

   @Override
   public final void beginArray() {
      throw null;
   }

   @Override
   public final boolean hasNext() {
      throw null;
   }

   @Override
   public final String nextName() {
      throw null;
   }

   @Override
   public final int peek() {
      throw null;
   }

   @Override
   public final String nextString() {
      throw null;
   }

   @Override
   public final boolean nextBoolean() {
      throw null;
   }

   @Override
   public final void nextNull() {
      throw null;
   }

   @Override
   public final double nextDouble() {
      throw null;
   }

   @Override
   public final long nextLong() {
      throw null;
   }

   @Override
   public final int nextInt() {
      throw null;
   }

   @Override
   public final void close() {
      throw null;
   }

   @Override
   public final void skipValue() {
      throw null;
   }

   @Override
   public final String toString() {
      return StubJsonReader.class.getSimpleName();
   }

   static {
      // Runs once, when the class is first initialized, before LOCK is assigned; code reached from
      // the Bootstrap constructor that reads LOCK sees null.
      new Bootstrap();
      LOCK = new Object();
   }
}
