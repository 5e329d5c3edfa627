/*
 * Handles a tap in the settings account list. An account row switches the primary account, unless
 * it already is the primary one. A row after the accounts either opens the opt-in or opt-out
 * confirmation, or starts the platform's add-account flow for that row's type, whose result goes
 * to AccountAddFutureCallback.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Message;

import java.util.ArrayList;

class AccountPickerListener implements DialogInterface.OnClickListener {

	final ArrayList<OptionItem> items;
	final String tag;
	final ConsentDialogFragment host;

	AccountPickerListener(ConsentDialogFragment host, ArrayList<OptionItem> items, String tag) {
		super();
		this.host = host;
		this.items = items;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		OptionItem item = items.get(which);

		// Rows below accounts.length are accounts, because buildAccountList puts them first.
		if (which < ConsentDialogFragment.accounts.length) {
			final Account account = (Account) item.value;

			// Switches when no primary account is stored, or when the name or the type differs
			// from the stored one.
			if (host.settings.getPrimeAccount() == null || host.settings.getPrimeAccount() != null && (!account.name.equals(host.settings.getPrimeAccount()) || !account.type.equals(host.settings.getPrimeAccountType()))) {
				host.switchAccount(account.type, account.name, new AccountAddCallback(this));
			} else {
				// the chosen account is already the primary one
				Message msg = ConsentDialogFragment.dialogHandler.obtainMessage(10, tag);
				ConsentDialogFragment.dialogHandler.sendMessage(msg);
			}

		} else {
			// opt in/opt out entries, otherwise an "add account" entry
			if (item.value instanceof Integer && ((((Integer) item.value).intValue() == 1) || (((Integer) item.value).intValue() == 2))) {
				int option = ((Integer) item.value).intValue();
				// Value 1 maps to dialog 9 (the wipe dialog in opt-in mode) and value 2 to dialog
				// 8 (opt-out mode).
				host.showDialog(option == 1 ? 9 : 8);
			} else {
				AccountManager.get(host.getActivity()).addAccount((String) item.value, null, null, null, host.getActivity(), new AccountAddFutureCallback(this), null);
			}
		}
	}
}
