/*
 * Dialog button handler that dismisses the dialog when it is non-null, then finishes the activity
 * held in PrintFromShareActivity.instance.
 */
package unnamed;

import android.content.DialogInterface;

import it.custom.printservice.customprintservice.PrintFromShareActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if(dialog != null) {
            dialog.dismiss();
        }

        PrintFromShareActivity.instance.finish();
    }
}
