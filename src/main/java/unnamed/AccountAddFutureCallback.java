/*
 * Receives the result of the add-account flow. When the returned bundle names both an account type
 * and an account name, it switches to that new account, using AccountSyncCallback for the outcome.
 * A bundle missing either one only tells a ResultCallback activity that the flow completed. Any
 * exception from getResult is logged and ends handling.
 */
package unnamed;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

class AccountAddFutureCallback implements
		AccountManagerCallback {

	final AccountPickerListener parent;

	AccountAddFutureCallback(AccountPickerListener parent) {
		this.parent = parent;
	}

	@Override
	public void run(AccountManagerFuture future) {

		Bundle result;
		try {
			result = (Bundle) future.getResult();
			String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
			String addedAccount = result.getString(AccountManager.KEY_ACCOUNT_NAME);
			if (accountType != null && addedAccount != null) {
				parent.host.switchAccount(accountType, addedAccount, new AccountSyncCallback(this));
			} else {
				if (parent.host.getActivity() instanceof ResultCallback) {
					((ResultCallback) parent.host.getActivity()).onComplete();
				}
			}
		} catch (Exception e) {
			Logger.exception("MainDialogFragment", e);
		}
	}
}
