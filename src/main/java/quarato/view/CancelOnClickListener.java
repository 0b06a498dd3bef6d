/*
 * Dialog button handler that cancels the dialog whichever button was pressed; the which argument
 * is ignored.
 */
package quarato.view;

import android.content.DialogInterface;

/**
 * OnClickListener for canceling dialog.
 */
public final class CancelOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


}
