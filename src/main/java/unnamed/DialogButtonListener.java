/*
 * Dialog click handler whose kind picks the behaviour. With kind 0 the clicked id is a list
 * position, passed to printWithPrinter. With any other kind, the negative button finishes the
 * static PrintFromShareActivity instance and the positive button opens the printer picker.
 */
package unnamed;

import android.content.DialogInterface;

import it.custom.printservice.customprintservice.PrintFromShareActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PrintFromShareActivity activity;

    public DialogButtonListener(PrintFromShareActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            case 0:
                this.activity.printWithPrinter(id);
                return;
            default:
                if (DialogInterface.BUTTON_NEGATIVE == id) {
                    PrintFromShareActivity.instance.finish();
                    return;
                } else if (DialogInterface.BUTTON_POSITIVE == id) {
                    this.activity.showPrinterPicker();
                    return;
                } else {
                    // Neutral and any other ids are ignored.
                    return;
                }
        }
    }
}
