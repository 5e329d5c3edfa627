/*
 * Receives the result of the switch to a newly added account. It works like AccountAddCallback,
 * but shows dialogs through showDialog under the host fragment's own tag, reaching the host
 * through two parent links.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

class AccountSyncCallback implements AccountCallback {

	final AccountAddFutureCallback parent;

	AccountSyncCallback(AccountAddFutureCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(NetworkException e) {
		FragmentActivity activity = parent.parent.host.getActivity();
		if (activity instanceof ResultCallback) {
			((ResultCallback) activity).onFailure(e);
		} else {
			parent.parent.host.showDialog(7);
		}
	}

	@Override
	public void onAccountReady(Activity activity) {
		parent.parent.host.showDialog(1048586);
	}
}
