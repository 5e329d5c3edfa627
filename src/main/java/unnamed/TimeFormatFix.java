/*
 * Stores params, such as "12" or "24", as the clock format and broadcasts a time-changed intent;
 * success follows the write.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

public class TimeFormatFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			success = Settings.System.putString(getActivity().getContentResolver(),
					Settings.System.TIME_12_24, params);
			// Sent even when the write returned false, but skipped if the write threw.
			Intent timeChanged = new Intent(Intent.ACTION_TIME_CHANGED);
			getActivity().sendBroadcast(timeChanged);
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
