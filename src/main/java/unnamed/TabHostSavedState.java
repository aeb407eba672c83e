/*
 * Saved view state that adds the current tab name to the parent state. The superclass part is
 * written and read first, then currentTab.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class TabHostSavedState extends View.BaseSavedState {
    public static final Creator CREATOR = new SavedStateCreator(2);
    public String currentTab;

    public TabHostSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final String toString() {
        // Yields for example FragmentTabHost.SavedState{1b6d3586 curTab=home}, with the identity
        // hash in hex.
        return TextBuilder.newBuilder("FragmentTabHost.SavedState{").append(Integer.toHexString(System.identityHashCode(this))).append(" curTab=").append(this.currentTab).append("}").toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.currentTab);
    }

    public TabHostSavedState(Parcel in) {
        super(in);
        this.currentTab = in.readString();
    }
}
