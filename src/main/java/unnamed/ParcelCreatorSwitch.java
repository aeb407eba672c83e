package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind 0 builds FragmentManagerState and any other value builds ParcelStateRecord. newArray follows the same
 * choice so the array type matches the objects.
 */
public final class ParcelCreatorSwitch implements Parcelable.Creator {

    public final int kind;

    public ParcelCreatorSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (this.kind) {
        case 0:
            return new FragmentManagerState(in);
        default:
            return new ParcelStateRecord(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
        case 0:
            return new FragmentManagerState[size];
        default:
            return new ParcelStateRecord[size];
        }
    }
}
