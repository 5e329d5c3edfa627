/*
 * Changes an existing access point (APN) setting. The action lists key=value pairs separated by
 * "|": name picks the rows to change, every other pair is a column of the carriers table and its
 * new value, for example "name=Work|apn=work.example". A missing name row or a failed
 * update sets a hint and disables the fix.
 */
package unnamed;

import android.content.ContentValues;
import android.provider.Telephony;

import java.util.HashMap;
import java.util.Map;

public class ApnModifyFix extends FixAction{
	@Override
	protected void performFix(String action) {
		HashMap params = SystemServices.parseParams(action);
		String apnName = (String) params.remove("name");
		ContentValues values = new ContentValues();
		for (Object entry : params.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			values.put((String) e.getKey(), (String) e.getValue());
		}
		int updated = 0;
		try {
			updated = getActivity().getContentResolver().update(Telephony.Carriers.CONTENT_URI, values, "name=?", new String[] { apnName });
		} catch(Exception e) {
			Logger.logException("Fixes", e);
		}
		if (updated == 0) {
			setHint("An APN setting with the name " + apnName + " could not be changed.");
			setEnabled(false);
		}
	}
}
