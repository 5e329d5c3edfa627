/*
 * Starts an external app's library sync service with IgnorePrevSyncTime set to true; params are
 * ignored and no result is read.
 */
package unnamed;

import android.content.Intent;

public class LibrarySyncFix extends FixAction{
	@Override
	protected void performFix(String params) {
		//Prepare intent library sync
		Intent syncIntent = new Intent("com.kobobooks.android.StartLibrarySyncService");
		syncIntent.setPackage("com.kobobooks.android");
		syncIntent.putExtra("IgnorePrevSyncTime", true);
		
		getActivity().startService(syncIntent);
	}
}
