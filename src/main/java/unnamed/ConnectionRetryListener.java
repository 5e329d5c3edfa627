/*
 * Retry button handler that forwards to the hosting activity's onRetry only when that activity
 * implements FlowListener. With any other host, or when detached so that getActivity is null, the
 * click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class ConnectionRetryListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment this$0;

    ConnectionRetryListener(ConsentDialogFragment consentDialogFragment) {
        this.this$0 = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.this$0.getActivity() instanceof FlowListener) {
            ((FlowListener) this.this$0.getActivity()).onRetry();
        }
    }
}
