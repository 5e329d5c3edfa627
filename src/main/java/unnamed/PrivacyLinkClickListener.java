/*
 * Click listener on the privacy policy text. It records an analytics event and a debug log when a
 * tap arrives while the text holds a selection.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

class PrivacyLinkClickListener implements View.OnClickListener {
    final ConsentDialogFragment host;
    final TextView policy;

    PrivacyLinkClickListener(ConsentDialogFragment host, TextView policy) {
        this.host = host;
        this.policy = policy;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A selection start or end other than -1 means the text holds a selection, which the code
        // treats as a link click. Plain taps log nothing.
        if (this.policy.getSelectionStart() != -1 || this.policy.getSelectionEnd() != -1) {
            HashMap<String, String> argHash = new HashMap<>();
            argHash.put("URL_Click", "View Privacy Policy");
            Analytics.logEvent("PrivacyDialogPage", argHash, false);
            Logger.d("Privacy Dialog Page", "url clicked");
        }
    }
}
