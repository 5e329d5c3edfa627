/*
 * Base of the fixes that write their value as an int to one system setting, in the way of
 * SoundEffectsFix: the fix is enabled only when the write reports success. Each subclass names its
 * setting.
 */
package unnamed;

import android.provider.Settings;

public abstract class SystemSettingFix extends FixAction {
	private final String setting;

	protected SystemSettingFix(String setting) {
		this.setting = setting;
	}

	@Override
	protected void performFix(String params) {
		// Parsing is outside the try, so a non-numeric value throws to the caller.
		int value = Integer.valueOf(params);
		boolean success = false;
		try {
			success = Settings.System.putInt(getActivity().getContentResolver(), setting, value);
		} catch (Exception ex) {
			Logger.error("Fixes", ex);
		}
		setEnabled(success);
	}
}
