/*
 * Retry button handler that forwards to the hosting activity's onRetry only when that activity
 * implements FlowListener. With any other host, or when detached so that getActivity is null, the
 * click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class ConnectionRetryListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    ConnectionRetryListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.host.getActivity() instanceof FlowListener) {
            ((FlowListener) this.host.getActivity()).onRetry();
        }
    }
}
