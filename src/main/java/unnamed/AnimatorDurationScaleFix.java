/*
 * Stores the action, parsed as a float, under the animator duration scale key and sets the enabled
 * flag from the write's result.
 */
package unnamed;

import android.provider.Settings;

public class AnimatorDurationScaleFix extends BaseDialogHelper {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;

		try {
			fixStatus = Settings.System.putFloat(getActivity().getContentResolver(),
					Settings.Global.ANIMATOR_DURATION_SCALE,
					Float.valueOf(action.trim()));
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}

		setEnabled(fixStatus);
	}

}
