/*
 * Adds a fixed account through AccountManager.addAccountExplicitly, ignoring both the action
 * string and the boolean that call returns.
 */
package unnamed;

import android.accounts.Account;

public class AddAccountFix extends FixAction {

    @Override
    protected void performFix(String action) {
        Account account = new Account("sampleuser", "com.google");
        String password = "PASSWORD_PLACEHOLDER";

        SystemServices.accountManager.addAccountExplicitly(account, password, null);
    }


}
