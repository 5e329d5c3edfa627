/*
 * Turns automatic sync on or off for chosen authorities of one account, identified by a hash
 * rather than its name. The action is parsed into key=value pairs: account_hash selects the
 * account, and every other key is an authority whose value sets the sync flag.
 */
package unnamed;

import android.accounts.Account;
import android.content.ContentResolver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSyncFix extends FixAction {

    @Override
    protected void performFix(String action) {
        Account account = null;

        List pairs = Arrays.asList(action.split("\\|"));
        Map params = new HashMap();

        for (Object pair : pairs) {
            String[] entry = ((String) pair).split("=");
            if (entry.length < 2) {
                continue;
            }
            params.put(entry[0], entry[1]);
        }

        // Without account_hash the fix fails at once and nothing is changed.
        String accountHash = (String) params.get("account_hash");

        if (accountHash == null) {
            setEnabled(false);

        } else {
            Account[] accounts = SystemServices.accountManager.getAccounts();

            if (accounts.length == 0) {
                setEnabled(false);
                return;
            }

            for (Account acc : accounts) {
                // Each account is fingerprinted as name_type, hashed with MD5 and written as
                // uppercase hex, then compared exactly, so a lowercase hash in the action never
                // matches.
                String uniqueName = acc.name + "_" + acc.type;

                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(uniqueName.getBytes());
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte digestByte : digest) {
                        stringBuilder.append(String.format("%02X", digestByte));
                    }

                    if (stringBuilder.toString().equals(accountHash)) {
                        account = acc;
                        break;
                    }
                } catch (NoSuchAlgorithmException e) {
                    Logger.e("Fixes", e);
                }

            }

            if (account == null) {
                setEnabled(false);
                return;
            }

            // Example: "account_hash=H|calendar.authority=1|contacts.authority=0" enables sync for
            // the first authority and disables it for the second; any value other than "1"
            // disables.
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (!e.getKey().equals("account_hash")) {
                    ContentResolver.setSyncAutomatically(account, (String) e.getKey(), ((String) e.getValue()).equals("1"));
                }
            }
        }


    }
}
