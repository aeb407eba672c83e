/*
 * Parcelable snapshot of a SettingsState. One constructor copies the fields from a live
 * SettingsState; the other rebuilds them from a Parcel. Fields are read in exactly the order
 * writeToParcel writes them: class name, id, enabled, width, height, title, selected, active,
 * args, extraArgs. Booleans travel as ints, with 1 for true, and any nonzero int reads back as
 * true.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedSettings implements Parcelable {
    public static final Creator CREATOR = new SavedStateCreator(1);
    /**
     * Neither written to nor read from the parcel.
     */
    public SettingsState source;
    public final String className;
    public final int stateId;
    public final boolean enabled;
    public final int width;
    public final int height;
    public final String title;
    public final boolean selected;
    public final boolean active;
    public final Bundle args;
    /**
     * Left null by the SettingsState constructor but still written as the last parcel field.
     */
    public Bundle extraArgs;

    public SavedSettings(SettingsState stateSet) {
        // Always the SettingsState class name, whatever instance is passed in.
        this.className = SettingsState.class.getName();
        this.stateId = stateSet.stateId;
        this.enabled = stateSet.enabled;
        this.width = stateSet.width;
        this.height = stateSet.height;
        this.title = stateSet.title;
        this.selected = stateSet.selected;
        this.active = stateSet.active;
        this.args = stateSet.args;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeInt(this.stateId);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.title);
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.active ? 1 : 0);
        dest.writeBundle(this.args);
        dest.writeBundle(this.extraArgs);
    }

    /**
     * Reordering a read here or a write in writeToParcel would shift every later field.
     */
    public SavedSettings(Parcel in) {
        this.className = in.readString();
        this.stateId = in.readInt();
        this.enabled = in.readInt() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.title = in.readString();
        this.selected = in.readInt() != 0;
        this.active = in.readInt() != 0;
        this.args = in.readBundle();
        this.extraArgs = in.readBundle();
    }
}
