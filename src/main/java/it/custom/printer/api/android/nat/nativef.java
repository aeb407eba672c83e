/*
 * Loads the customandroidapi native library at most once and exposes native font queries, which
 * can only run once that library is loaded.
 */
package it.custom.printer.api.android.nat;

public class nativef {
    public static boolean loaded = false;
    public static boolean attempted = false;

    public static boolean ensureLoaded() {
        // attempted is set before the load is tried, so a failed load is never retried and later
        // calls keep returning false. The caught error is discarded.
        if(!attempted) {
            attempted = true;
            try {
                System.loadLibrary("customandroidapi");
                loaded = true;
            } catch (UnsatisfiedLinkError | Exception ext) {
                ext.toString();
            }
        }
        return loaded;
    }

	static public native boolean CharAvailable(int character, int codePage, int fontwidth, int fontheight);
	static public native int[] GetFontDrawBuffer(int character, int codePage, int fontwidth, int fontheight, byte[] color, int daa);
	static public native boolean IsFontWidthSupported(int fontwidth);
}
