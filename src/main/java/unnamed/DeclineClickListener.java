/*
 * Decline button handler that forwards to the host's onDecline. The host activity must implement
 * DialogActions, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class DeclineClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    DeclineClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((DialogActions) this.host.getActivity()).onDecline();
    }
}
