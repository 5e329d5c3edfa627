/*
 * Writes params as an int to the notification_light_pulse system setting, and enables the fix only
 * when the write reports success.
 */
package unnamed;

import android.provider.Settings;

public class NotificationLightFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int lightOn = Integer.valueOf(params);
		boolean success = false;
		
		try {
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.NOTIFICATION_LIGHT_PULSE, lightOn);
		} catch (Exception ex) {
			Logger.error("Fixes", ex);
			setEnabled(false);
		}
		
		setEnabled(success);
	}
}
