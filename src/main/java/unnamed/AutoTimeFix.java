/*
 * Brings the automatic date-and-time setting to the wanted state. On API 17 and later, performFix
 * checks the current value first and, only on a mismatch, marks the fix active and posts a dialog
 * that sends the user to date settings; checkResult repeats the same check afterwards. Below API 17
 * the value is written directly. performSystemFix writes the Global value outright.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class AutoTimeFix extends FixAction {

	/**
	 * Compares the global auto-time value with the number in getValue() and sets the enabled flag
	 * to match. A missing setting is logged and leaves the flag untouched.
	 */
	private void verifyAutoTime() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				int currentAutoTime = Settings.Global.getInt(
						getActivity().getContentResolver(), 
						Settings.Global.AUTO_TIME);
				
				int desiredAutoTime = Integer.valueOf(getValue());
				
				if (currentAutoTime != desiredAutoTime) {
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
	protected void performSystemFix(String action) {
		try {
			Settings.Global.putLong(
					getActivity().getContentResolver(), 
					Settings.Global.AUTO_TIME, 
					Integer.valueOf(getValue()));
			
			setEnabled(false);
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
	}

	@Override
	protected void performFix(String action) {
		int desiredAutoTime = Integer.valueOf(action);
		boolean fixStatus = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			verifyAutoTime();
			// isEnabled() reflects the check just made, so a setting that already matches shows no
			// dialog.
			if (!isEnabled()) {
				this.setActive(true);
				getActivity().runOnUiThread(new AutoTimeDialog(this, desiredAutoTime));
			}
		} else {
			try {
				// Older releases go through Settings.System, and the write's boolean result
				// becomes the enabled flag.
				fixStatus = Settings.System.putInt(getActivity().getContentResolver(),
						Settings.Global.AUTO_TIME, desiredAutoTime);
			} catch (Exception e) {
				Logger.logException("Fixes", e);
			}
			
			setEnabled(fixStatus);
		}
	}

	@Override
	public void checkResult() {
		verifyAutoTime();
	}
}
