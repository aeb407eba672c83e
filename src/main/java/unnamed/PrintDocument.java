package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding three arrays; CREATOR rebuilds it through the Parcel constructor.
 */
public final class PrintDocument implements Parcelable {

    public final static Parcelable.Creator CREATOR = new ParcelCreatorSwitch(0);

    public SavedSettings[] pages;
    public BackStackState[] extras;
    public int[] flags;

    public PrintDocument() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order pages, flags, extras must match the read order in the Parcel
        // constructor, or the arrays are read from the wrong positions.
        dest.writeTypedArray(this.pages, flags);
        dest.writeIntArray(this.flags);
        dest.writeTypedArray(this.extras, flags);
    }

    public PrintDocument(Parcel in) {
        // A null array written here is read back as null.
        this.pages = (SavedSettings[]) in.createTypedArray(SavedSettings.CREATOR);
        this.flags = in.createIntArray();
        this.extras = (BackStackState[]) in.createTypedArray(BackStackState.CREATOR);
    }
}
