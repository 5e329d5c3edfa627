/*
 * Receives the result of an account switch started from the account list. On failure, the error
 * goes to the activity if it is a ResultCallback; otherwise the connection error dialog (7) is
 * shown. On success, the restart dialog is shown under the list's tag.
 */
package unnamed;

import android.app.Activity;

class AccountAddCallback implements AccountCallback {

	final AccountPickerListener parent;

	AccountAddCallback(AccountPickerListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(NetworkException e) {
		if (parent.host.getActivity() instanceof ResultCallback) {
			((ResultCallback) parent.host.getActivity()).onFailure(e);
		} else {
			parent.host.showOrQueueDialog(7, parent.tag);
		}
	}

	@Override
	public void onAccountReady(Activity activity) {
		parent.host.showOrQueueDialog(1048586, parent.tag);
	}
}
