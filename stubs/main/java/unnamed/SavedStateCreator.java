// Stand-in for the Android support library's saved-state creators (Parcelable.Creator) (only the members the bundled pieces call).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    public SavedStateCreator(int kind) {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return null;
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
