/*
 * Click listener bound to the about dialog's text view and the consent fragment. On each click it
 * reads the view's selection bounds and changes no state.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class AboutTextClickListener implements View.OnClickListener {
    final ConsentDialogFragment host;
    final TextView text;

    AboutTextClickListener(ConsentDialogFragment host, TextView text) {
        this.host = host;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.text.getSelectionStart() == -1 && this.text.getSelectionEnd() != -1) {
        }
    }
}
