/*
 * Continue button handler that calls the host's onContinue. The activity must implement
 * FlowListener, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment this$0;

    ContinueClickListener(ConsentDialogFragment consentDialogFragment) {
        this.this$0 = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((FlowListener) this.this$0.getActivity()).onContinue();
    }
}
