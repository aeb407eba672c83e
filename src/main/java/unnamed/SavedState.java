/*
 * Saves view state through a Parcel, writing only value after the superclass state. extra and
 * reserved are never parcelled, so an instance restored from a Parcel holds 0 in both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR;
    public int value;
    public int extra;
    public int reserved;

    public SavedState(Parcel source) {
        super(source);
        // Reads in the same order that writeToParcel writes: superclass state first, then value.
        this.value = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel destination, int flags) {
        super.writeToParcel(destination, flags);
        destination.writeInt(this.value);
    }

    static {
        CREATOR = new SavedStateCreator(3);
    }

    public SavedState(Parcelable superState) {
        super(superState);
        this.value = 0;
        this.extra = 0;
        this.reserved = 0;
    }
}
