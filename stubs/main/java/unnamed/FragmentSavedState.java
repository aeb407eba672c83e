// Stand-in for the Android support library's saved state read with a class loader (only the members the bundled pieces call).
package unnamed;

import android.os.Parcel;

public final class FragmentSavedState {
    public FragmentSavedState(Parcel in, ClassLoader loader) {
    }
}
