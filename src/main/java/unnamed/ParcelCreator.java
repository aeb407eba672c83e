package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Creator for FragmentSavedState. Both methods throw NullPointerException when owner is null, before
 * building anything.
 */
public final class ParcelCreator implements Parcelable.Creator {

    public final AbstractHolder owner;

    public ParcelCreator(AbstractHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        Objects.requireNonNull(owner);
        return new FragmentSavedState(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        Objects.requireNonNull(owner);
        return new FragmentSavedState[size];
    }
}
