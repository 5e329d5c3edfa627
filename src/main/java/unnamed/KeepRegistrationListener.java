/*
 * Dialog button handler whose only action is to make the consent fragment's shared settings apply
 * the server URL. The clicked button index and the dialog are ignored.
 */
package unnamed;

import android.content.DialogInterface;

class KeepRegistrationListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    KeepRegistrationListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.host.settings.applyServerUrl();
    }
}
