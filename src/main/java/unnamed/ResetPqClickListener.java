/*
 * On a click, shows a yes/no confirmation dialog titled from R.string.pref_button_resetpq. A
 * PositiveClickListener handles YES and a DialogClickListener handles NO, each built with this
 * listener and its own mode number. Returning false leaves the preference's default click handling
 * in place.
 */
package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;

import it.custom.printservice.customprintservice.R;
import it.custom.printservice.customprintservice.SettingsActivity;

public final class ResetPqClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    public ResetPqClickListener()
    {
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        
        AlertDialog.Builder exitDialog;
        exitDialog = new AlertDialog.Builder(SettingsActivity.instance);
        exitDialog.setTitle(SettingsActivity.instance.getResources().getString(R.string.pref_button_resetpq));
        exitDialog.setPositiveButton("YES", new PositiveClickListener(this, 1));
        exitDialog.setNegativeButton("NO", new DialogClickListener(this, 2));
        AlertDialog ad = exitDialog.create();
        ad.show();
        return false;
    }
}
