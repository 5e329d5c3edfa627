/*
 * Button handler that passes id 2 to the consent fragment's showDialog, so that fragment decides
 * which dialog appears next.
 */
package unnamed;

import android.content.DialogInterface;

class ChangeAccountClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment this$0;

    ChangeAccountClickListener(ConsentDialogFragment consentDialogFragment) {
        this.this$0 = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface i, int which) {
        this.this$0.showDialog(2);
    }
}
