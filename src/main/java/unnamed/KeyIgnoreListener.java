/*
 * Key listener for the consent dialog. Returning true marks the event handled so the dialog skips
 * its own handling; any other key, or a repeated event, goes through normally.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyIgnoreListener implements DialogInterface.OnKeyListener {
    final ConsentDialogFragment host;

    KeyIgnoreListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume the first press of the search key
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }
}
