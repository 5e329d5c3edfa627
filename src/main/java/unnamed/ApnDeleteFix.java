/*
 * Deletes APN entries whose name equals the action from the carriers table. It first confirms,
 * with a query, that at least one such entry exists. If none exists, it sets a hint and disables
 * the fix.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;

public class ApnDeleteFix extends FixAction{
	
	/**
	 * Any exception during the query is logged and reported as false.
	 */
	private boolean apnExists(String apnName) {
		boolean apnExists = false;
		ContentResolver cr = getActivity().getContentResolver();
		try {
			Cursor c = cr.query(Telephony.Carriers.CONTENT_URI, null, "name=?", new String[] { apnName }, null);
			if(c.getCount() > 0) {
				apnExists = true;
			}
		} catch(Exception e) {
			Logger.logException("Fixes", e);
		}
		return apnExists;
	}
	
	@Override
	protected void performFix(String action) {
		if(apnExists(action)) {
			try {
				// The same name=? selection removes every row with that name, not just one.
				getActivity().getContentResolver().delete(Telephony.Carriers.CONTENT_URI, "name=?", new String[] { action });
			} catch(Exception e) {
				Logger.logException("Fixes", e);
				setEnabled(false);
			}
		} else {
			setHint("An APN setting with the name " + action + " does not exist.");
			setEnabled(false);
		}
	}

}
