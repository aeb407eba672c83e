/*
 * Finishes the static PrintFromShareActivity instance whenever the dialog it is attached to gets
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import it.custom.printservice.customprintservice.PrintFromShareActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PrintFromShareActivity.instance.finish();
    }
}
