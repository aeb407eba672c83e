/*
 * Builds each chooser row from the framework's select_dialog_item layout. It then puts the row's
 * PrinterEntry icon to the left of the text, which the base adapter fills from toString with the
 * printer's name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter for the settings' printer chooser: each printer with its icon beside the name.
 */
public final class PrinterListAdapter extends ArrayAdapter<PrinterEntry> {
    public final PrinterChooserClickListener owner;

    public PrinterListAdapter(PrinterChooserClickListener owner, Context context, PrinterEntry[] entries) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, entries);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View builtView = super.getView(position, convertView, parent);
        TextView textView = builtView.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).iconRes, 0, 0, 0);
        // owner is used only to reach an activity's resources for the screen density.
        float density = this.owner.prefsActivity.getResources().getDisplayMetrics().density;
        // At density 2.0 the padding is (int) (10.0 + 3.5) = 13 pixels.
        textView.setCompoundDrawablePadding((int) ((density * 5.0f) + 3.5f));
        return builtView;
    }
}
