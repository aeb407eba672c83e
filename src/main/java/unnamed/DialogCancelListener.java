/*
 * Implements a dialog cancel callback that does nothing, so cancelling a dialog triggers no extra
 * work.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public DialogCancelListener()
    {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
    }
}
