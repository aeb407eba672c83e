// Stand-in for the Android support library's parcelable state record (only the members the bundled pieces call).
package unnamed;

import android.os.Parcel;

public final class ParcelStateRecord {
    public ParcelStateRecord(Parcel in) {
    }
}
