/*
 * On a click, loads the stored printers and builds one entry per printer, holding its name and the
 * launcher icon, into the shared SettingsActivity.printerItems array. It then shows a selection
 * dialog backed by an adapter over that array. A DialogClickListener built with this listener and
 * 1 handles the chosen item, and cancelling does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.preference.Preference;

import it.custom.printservice.customprintservice.R;
import it.custom.printservice.customprintservice.SettingsActivity;

public final class PrinterChooserClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    public PrinterChooserClickListener(SettingsActivity prefs)
    {
        prefsActivity = prefs;
    }

    @Override
    public final boolean onPreferenceClick(Preference p)
    {
        
        // Settings are reloaded on every click, so the list reflects the current stored printers.
        PrinterPrefs pp = new PrinterPrefs(SettingsActivity.instance);
        pp.loadSettings();
        // With no stored printers, no dialog is shown.
        if(pp.settings.printers.size() == 0)
            return false;        
        // The array is replaced on each click, so its indexes line up with pp.settings.printers as
        // just loaded.
        SettingsActivity.printerItems = new PrinterEntry[pp.settings.printers.size()];
        for(int i = 0; i < pp.settings.printers.size(); i++)
        {
            StoredPrinter pe = pp.settings.printers.get(i);
            SettingsActivity.printerItems[i] = new PrinterEntry(pe.name, R.drawable.ic_launcher);
        }

        PrinterListAdapter adapter = new PrinterListAdapter(this, SettingsActivity.instance, SettingsActivity.printerItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.instance);
        builder.setTitle(prefsActivity.getResources().getString(R.string.select_printer));
        builder.setAdapter(adapter, new DialogClickListener(this, 1));
        builder.setOnCancelListener(new DialogCancelListener());
        builder.show();
        // Returning false lets the preference go on with its default click handling.
        return false;
    }

    public final SettingsActivity prefsActivity;
}
