/*
 * Launches whichever activity the package manager names as the app's launch target, takes the rows
 * of its android.R.id.list view and prints each title and summary, marking disabled rows, for
 * whoever reads the test output. The only check is that at least one row is shown.
 */
package it.custom.printservice.customprintservice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void launcherShowsItsScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so a new launcher activity needs no change here;
        // asSubclass throws if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        System.out.println("== " + activity.getTitle() + " (" + cls.getSimpleName() + ")");
        ListAdapter rows = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // The cast holds only while every row of the list is a Preference.
            Preference p = (Preference) rows.getItem(i);
            System.out.println((p.isEnabled() ? "  " : "  (disabled) ") + p.getTitle() + (p.getSummary() == null ? "" : ": " + p.getSummary()));
        }
        assertTrue(rows.getCount() > 0);
    }
}
