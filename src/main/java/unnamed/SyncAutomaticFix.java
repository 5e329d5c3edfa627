/*
 * Turns on automatic sync for every account of every registered sync adapter's account type,
 * skipping pairs whose syncable state is -1.
 */
package unnamed;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncAdapterType;

public class SyncAutomaticFix extends FixAction{
	@Override
	protected void performFix(String params) {
		SyncAdapterType[] syncAdapters = ContentResolver.getSyncAdapterTypes();
        Account[] accounts = null;
        
        for(SyncAdapterType syncAdapter:syncAdapters){
            accounts = SystemServices.accountManager.getAccountsByType(syncAdapter.accountType);
            for(Account account:accounts){
                // getIsSyncable returns -1 when the state is unknown; a 0, meaning not syncable,
                // still passes this test and gets the flag set.
                if (ContentResolver.getIsSyncable(account, syncAdapter.authority) != -1){
                	//Directly re-assign the flag
                    ContentResolver.setSyncAutomatically(account, syncAdapter.authority, true);
                }
            }
        }
	}
}
