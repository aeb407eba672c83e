// Stand-in for the Android support library's parcelable back-stack state (only the members the bundled pieces call).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BackStackState implements Parcelable {
    public static Parcelable.Creator CREATOR;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
