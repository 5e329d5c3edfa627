/*
 * Turns automatic sync for all accounts on for 1 and off for any other number, then counts success
 * only if the master sync state read back matches.
 */
package unnamed;

import android.content.ContentResolver;

public class MasterSyncFix extends FixAction {
	@Override
	protected void performFix(String params) {
		boolean sync = Integer.parseInt(params) == 1;
		ContentResolver.setMasterSyncAutomatically(sync);
		setEnabled(ContentResolver.getMasterSyncAutomatically() == sync);
	}
}
