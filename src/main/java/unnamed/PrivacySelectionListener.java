/*
 * Click listener bound to the privacy policy text view and the consent fragment. On each click it
 * reads the view's selection bounds and changes no state.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class PrivacySelectionListener implements View.OnClickListener {
    final ConsentDialogFragment this$0;
    final TextView val$policy;

    PrivacySelectionListener(ConsentDialogFragment consentDialogFragment, TextView textView) {
        this.this$0 = consentDialogFragment;
        this.val$policy = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.val$policy.getSelectionStart() == -1 && this.val$policy.getSelectionEnd() != -1) {
        }
    }
}
