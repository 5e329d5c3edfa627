/*
 * Continue button handler that calls the host's onContinue. The activity must implement
 * FlowListener, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    ContinueClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((FlowListener) this.host.getActivity()).onContinue();
    }
}
