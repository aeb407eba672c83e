/*
 * Adapter for a select-dialog list of printers that draws each entry's icon to the left of its
 * text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.custom.printservice.customprintservice.PrintFromShareActivity;

public final class PrinterChoiceAdapter extends ArrayAdapter<PrinterEntry> {
    public final PrintFromShareActivity activity;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View builtView = super.getView(position, convertView, parent);
        TextView textView = builtView.findViewById(android.R.id.text1);
        // The icon comes from the static PrintFromShareActivity.printerItems, not from the
        // adapter's entries, so both must list printers in the same order.
        PrinterEntry entry = PrintFromShareActivity.printerItems[position];
        textView.setCompoundDrawablesWithIntrinsicBounds(entry.iconRes, 0, 0, 0);
        float density = this.activity.getResources().getDisplayMetrics().density;
        // Roughly 5 dp of padding: a density of 2.0 gives 13.5, which the int cast truncates to 13
        // pixels.
        textView.setCompoundDrawablePadding((int) ((density * 5.0f) + 3.5f));
        return builtView;
    }

    public PrinterChoiceAdapter(PrintFromShareActivity activity, Context context, PrinterEntry[] entries) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, entries);
        this.activity = activity;
    }
}
