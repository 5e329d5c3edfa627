/*
 * Key listener for the consent dialog that forwards back presses to the host's onBack. The
 * activity must implement DialogActions, or the cast throws ClassCastException when back is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ConsentDialogFragment host;

    BackKeyListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key, once per press (on release); every key event is consumed
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ((DialogActions) this.host.getActivity()).onBack();
        }
        return true;
    }
}
