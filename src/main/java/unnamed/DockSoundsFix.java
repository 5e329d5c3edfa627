/*
 * Writes the parsed action as the dock sounds setting and sets the enabled flag from the write's
 * boolean result.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class DockSoundsFix extends FixAction {

	@Override
	protected void performFix(String action) {
		// Parsing is outside the try, so a non-numeric action throws to the caller.
		int desiredState = Integer.valueOf(action);
		boolean fixStatus = false;
		try {
			// The Global table holds it from API 17 on, System before.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				fixStatus = Settings.Global.putInt(getActivity().getContentResolver(),
						Settings.Global.DOCK_SOUNDS_ENABLED, desiredState);
			} else {
				fixStatus = Settings.System.putInt(getActivity().getContentResolver(),
						Settings.Global.DOCK_SOUNDS_ENABLED, desiredState);
			}
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}
}
