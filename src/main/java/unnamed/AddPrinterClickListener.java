/*
 * Handles the OK button of the printer-name dialog. It reads the typed name and refuses it if it
 * is empty or already saved under any letter case. Otherwise it stores the activity's selected
 * printer under that name in PrinterPrefs, then closes the dialog and the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import it.custom.printservice.customprintservice.AddNewPrinterActivity;

public final class AddPrinterClickListener implements View.OnClickListener {

    public final EditText nameInput;
    public final AlertDialog dialog;
    public final AddNewPrinterActivity activity;

    public AddPrinterClickListener(AddNewPrinterActivity parent, EditText nameInput, AlertDialog dialog) {
        this.activity = parent;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String value = this.nameInput.getText().toString();
        // An empty name returns with the dialog still open, because this listener replaces the
        // button's default dismiss.
        if (value.length() == 0) {
            return;
        }

        PrinterPrefs prefs = new PrinterPrefs(AddNewPrinterActivity.instance);
        prefs.loadSettings();
        String[] printerNames = new String[prefs.settings.printers.size()];
        for (int n = 0; n < prefs.settings.printers.size(); ++n)
            printerNames[n] = prefs.settings.printers.get(n).name;
        // Example: typing "Front desk" when "FRONT DESK" is saved gives compareToIgnoreCase 0, so
        // nothing is saved and the dialog stays open.
        for (int n = 0; n < printerNames.length; ++n)
            if (value.compareToIgnoreCase(printerNames[n]) == 0)
                return;
        // entry is the StoredPrinter built by DeviceSearchTask in mode 0; its name is overwritten
        // in place.
        StoredPrinter entry = this.activity.selectedPrinter;
        entry.name = value;
        prefs.loadSettings();
        int n = 0;
        // n stops at the first match; with two saved printers and no match it ends at 2, equal to
        // size, so the entry is appended.
        while (n < prefs.settings.printers.size()
                && prefs.settings.printers.get(n).name.compareToIgnoreCase(entry.name) != 0)
            ++n;
        // only store the entry if the reloaded list does not already hold that name
        if (n == prefs.settings.printers.size()) {
            prefs.settings.printers.add(entry);
            prefs.saveSettings();
        }

        // Reached whether or not the entry was appended.
        this.dialog.dismiss();
        AddNewPrinterActivity.instance.finish();
    }
}
