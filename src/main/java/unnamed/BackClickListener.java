/*
 * Button handler that forwards to the host activity's onBack. The host must implement
 * DialogActions, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class BackClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    BackClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((DialogActions) this.host.getActivity()).onBack();
    }
}
