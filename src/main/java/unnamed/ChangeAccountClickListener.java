/*
 * Button handler that passes id 2 to the consent fragment's showDialog, so that fragment decides
 * which dialog appears next.
 */
package unnamed;

import android.content.DialogInterface;

class ChangeAccountClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    ChangeAccountClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface i, int which) {
        this.host.showDialog(2);
    }
}
