/*
 * Kind 1 loads the saved settings, empties the printer list, saves it, then has SettingsActivity
 * reload; other kinds do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import it.custom.printservice.customprintservice.SettingsActivity;

/**
 * Kind 1: the reset dialog's YES, which empties the printer list.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ResetPqClickListener owner;

    public PositiveClickListener(ResetPqClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (this.kind == 1) {
            // Depends on SettingsActivity.instance being set, since loading the settings and
            // reloading the screen both go through that static field.
            PrinterPrefs pp = new PrinterPrefs(SettingsActivity.instance);
            pp.loadSettings();
            pp.settings.printers.clear();
            pp.saveSettings();
            SettingsActivity.instance.loadSettings();
        }
    }
}
