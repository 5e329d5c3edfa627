/*
 * Dialog button handler that delegates entirely to the consent fragment's openStore. Neither the
 * dialog nor the button index affects what happens.
 */
package unnamed;

import android.content.DialogInterface;

class OpenStoreClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    OpenStoreClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.host.openStore();
    }
}
