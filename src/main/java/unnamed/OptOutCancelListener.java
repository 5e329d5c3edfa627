/*
 * Cancel listener of the opt-in/opt-out dialog; cancelling does nothing beyond the dialog closing.
 */
package unnamed;

import android.content.DialogInterface;

class OptOutCancelListener implements DialogInterface.OnCancelListener {
	final ConsentDialogFragment host;

	OptOutCancelListener(ConsentDialogFragment host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
