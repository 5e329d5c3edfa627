/*
 * Brings the automatic time-zone setting to the wanted state. On API 17 and later, performFix
 * checks the current global value and, only on a mismatch, marks the fix active and posts a dialog
 * pointing to date settings. Older releases write the value directly through Settings.System.
 * checkResult reruns the same comparison.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class AutoTimeZoneFix extends FixAction {

	/**
	 * Sets the enabled flag to whether the global value equals the number in getValue(). Below API
	 * 17, or when the setting is missing, the flag is not changed.
	 */
	private void verifyAutoTimeZone() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				int currentAutoTimeZone = Settings.Global.getInt(
						getActivity().getContentResolver(), 
						Settings.Global.AUTO_TIME_ZONE);
				
				int desiredAutoTimeZone = Integer.valueOf(getValue());
				if (currentAutoTimeZone != desiredAutoTimeZone) {
					setEnabled(false);
				} else {
					setEnabled(true);
				}
				
			} catch (Settings.SettingNotFoundException e) {
				Logger.logException("Fixes", e);
			}
		}
	}
	
	@Override
	protected void performFix(String action) {
		int desiredAutoTimeZone = Integer.valueOf(action);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			verifyAutoTimeZone();
			// isEnabled() holds the result of the check just run, so a value that already matches
			// needs no dialog.
			if (!isEnabled()) {
				this.setActive(true);
				getActivity().runOnUiThread(new AutoTimeZoneDialog(this, desiredAutoTimeZone));
			}
		} else {
			boolean fixStatus = false;
			try {
				fixStatus = Settings.System.putInt(getActivity().getContentResolver(),
						Settings.Global.AUTO_TIME_ZONE, desiredAutoTimeZone);
			} catch (Exception e) {
				Logger.logException("Fixes", e);
			}
			
			// The write's boolean result decides the enabled flag; an exception leaves it false.
			setEnabled(fixStatus);
		}
	}

	@Override
	public void checkResult() {
		verifyAutoTimeZone();
	}
}
