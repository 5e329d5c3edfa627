/*
 * Button handler that forwards to the host activity's onBack. The host must implement
 * DialogActions, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class BackClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment this$0;

    BackClickListener(ConsentDialogFragment consentDialogFragment) {
        this.this$0 = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((DialogActions) this.this$0.getActivity()).onBack();
    }
}
