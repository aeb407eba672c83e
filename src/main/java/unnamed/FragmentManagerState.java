package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding three arrays; CREATOR rebuilds it through the Parcel constructor.
 */
public final class FragmentManagerState implements Parcelable {

    public final static Parcelable.Creator CREATOR = new ParcelCreatorSwitch(0);

    public SavedSettings[] active;
    public BackStackState[] backStack;
    public int[] added;

    public FragmentManagerState() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order active, added, backStack must match the read order in the Parcel
        // constructor, or the arrays are read from the wrong positions.
        dest.writeTypedArray(this.active, flags);
        dest.writeIntArray(this.added);
        dest.writeTypedArray(this.backStack, flags);
    }

    public FragmentManagerState(Parcel in) {
        // A null array written here is read back as null.
        this.active = (SavedSettings[]) in.createTypedArray(SavedSettings.CREATOR);
        this.added = in.createIntArray();
        this.backStack = (BackStackState[]) in.createTypedArray(BackStackState.CREATOR);
    }
}
