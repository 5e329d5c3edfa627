/*
 * Writes the parsed action as the always-finish-activities system setting and sets the enabled
 * flag from the write's boolean result.
 */
package unnamed;

import android.provider.Settings;

public class AlwaysFinishActivitiesFix extends BaseDialogHelper {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		try {
			// The parsed int widens to a float, so "1" is stored as 1.0. A non-numeric action
			// throws inside the try and leaves the status false.
			fixStatus = Settings.System.putFloat(getActivity().getContentResolver(), 
					Settings.System.ALWAYS_FINISH_ACTIVITIES, 
					Integer.valueOf(action));
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}

}
