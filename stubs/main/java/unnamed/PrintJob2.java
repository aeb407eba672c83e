// Stand-in for the Android support library's saved state read with a class loader (only the members the bundled pieces call).
package unnamed;

import android.os.Parcel;

public final class PrintJob2 {
    public PrintJob2(Parcel in, ClassLoader loader) {
    }
}
