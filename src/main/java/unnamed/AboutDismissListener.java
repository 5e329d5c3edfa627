/*
 * Dialog button handler that just dismisses the dialog it belongs to. It makes no call into the
 * consent fragment or the hosting activity.
 */
package unnamed;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    AboutDismissListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
