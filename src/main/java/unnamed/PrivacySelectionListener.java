/*
 * Click listener bound to the privacy policy text view and the consent fragment. On each click it
 * reads the view's selection bounds and changes no state.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class PrivacySelectionListener implements View.OnClickListener {
    final ConsentDialogFragment host;
    final TextView policy;

    PrivacySelectionListener(ConsentDialogFragment host, TextView policy) {
        this.host = host;
        this.policy = policy;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.policy.getSelectionStart() == -1 && this.policy.getSelectionEnd() != -1) {
        }
    }
}
