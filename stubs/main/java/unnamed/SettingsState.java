// Stand-in for the Android support library's Fragment (the fields its saved state reads) (only the members the bundled pieces call).
package unnamed;

import android.os.Bundle;

public final class SettingsState {
    public int stateId;
    public boolean enabled;
    public int width;
    public int height;
    public String title;
    public boolean selected;
    public boolean active;
    public Bundle args;
}
