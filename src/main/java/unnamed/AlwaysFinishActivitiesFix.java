/*
 * Writes the parsed action as the always-finish-activities setting and sets the enabled
 * flag from the write's boolean result.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class AlwaysFinishActivitiesFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		try {
			// Stored as an int in the Global table from API 17 on, in System before. A non-numeric
			// action throws inside the try and leaves the status false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				fixStatus = Settings.Global.putInt(getActivity().getContentResolver(),
						Settings.Global.ALWAYS_FINISH_ACTIVITIES,
						Integer.valueOf(action));
			} else {
				fixStatus = Settings.System.putInt(getActivity().getContentResolver(),
						Settings.System.ALWAYS_FINISH_ACTIVITIES,
						Integer.valueOf(action));
			}
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}

}
