/*
 * Agree button handler that forwards to the host's onAgree. The host activity must implement
 * DialogActions, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class DialogAgreeClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    DialogAgreeClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((DialogActions) this.host.getActivity()).onAgree();
    }
}
