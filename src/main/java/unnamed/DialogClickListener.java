/*
 * Handles a click on a settings dialog, chosen by kind. Kind 1 loads the saved settings, removes
 * the printer at the clicked index, saves, and has SettingsActivity reload; every other kind
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import it.custom.printservice.customprintservice.SettingsActivity;

/**
 * Kind 1: the printer chooser's item click, which deletes that printer. Kind 2: the reset
 * dialog's NO.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            case 1:
                PrinterPrefs pp = new PrinterPrefs(SettingsActivity.instance);
                pp.loadSettings();
                // An id outside the loaded list, such as a negative button id, removes and saves
                // nothing, but the reload below still runs.
                if (id >= 0 && id < pp.settings.printers.size()) {
                    pp.settings.printers.remove(id);
                    pp.saveSettings();
                }
                SettingsActivity.instance.loadSettings();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
