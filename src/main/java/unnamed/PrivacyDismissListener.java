/*
 * Button handler whose only action is to dismiss the dialog whose button was clicked. The consent
 * fragment and its activity are left untouched.
 */
package unnamed;

import android.content.DialogInterface;

class PrivacyDismissListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    PrivacyDismissListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
