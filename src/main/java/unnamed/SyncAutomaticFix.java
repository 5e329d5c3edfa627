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
        
        for(SyncAdapterType ISyncAdapter:syncAdapters){
            accounts = SystemServices.accountManager.getAccountsByType(ISyncAdapter.accountType);
            for(Account IAccount:accounts){
                // getIsSyncable returns -1 when the state is unknown; a 0, meaning not syncable,
                // still passes this test and gets the flag set.
                if (ContentResolver.getIsSyncable(IAccount, ISyncAdapter.authority) != -1){
                	//Directly re-assign the flag
                    ContentResolver.setSyncAutomatically(IAccount, ISyncAdapter.authority, true);
                }
            }
        }
	}
}
