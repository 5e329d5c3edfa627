/*
 * Account picker handler. The clicked index selects an OptionItem whose value must be an Account,
 * and that account is switched to with a callback that carries this listener's tag.
 */
package unnamed;

import android.accounts.Account;
import android.content.DialogInterface;

import java.util.ArrayList;

class AccountSelectListener implements DialogInterface.OnClickListener {
    final ArrayList<OptionItem> accounts;
    final ConsentDialogFragment host;
    final String tag;

    AccountSelectListener(ConsentDialogFragment host, ArrayList<OptionItem> accounts, String tag) {
        this.host = host;
        this.accounts = accounts;
        this.tag = tag;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The index is used directly, so the list must be the one backing the dialog, in the same
        // order.
        OptionItem option = this.accounts.get(which);
        Account account = (Account) option.value;
        this.host.switchAccount(account.type, account.name, new AccountResultCallback(this));
    }
}
