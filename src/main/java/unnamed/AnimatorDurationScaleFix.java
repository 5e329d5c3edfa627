/*
 * Stores the action, parsed as a float, under the animator duration scale key and sets the enabled
 * flag from the write's result.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class AnimatorDurationScaleFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;

		try {
			// The Global table holds it from API 17 on, System before.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				fixStatus = Settings.Global.putFloat(getActivity().getContentResolver(),
						Settings.Global.ANIMATOR_DURATION_SCALE,
						Float.valueOf(action.trim()));
			} else {
				fixStatus = Settings.System.putFloat(getActivity().getContentResolver(),
						Settings.Global.ANIMATOR_DURATION_SCALE,
						Float.valueOf(action.trim()));
			}
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}

		setEnabled(fixStatus);
	}

}
