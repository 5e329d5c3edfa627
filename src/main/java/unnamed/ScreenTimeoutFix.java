/*
 * Stores params, given in seconds and truncated to whole milliseconds, as the screen-off timeout;
 * "30" stores 30000 and "1.5" stores 1500.
 */
package unnamed;

import android.provider.Settings;

public class ScreenTimeoutFix extends FixAction{
	@Override
	protected void performFix(String params) {
		float seconds = Float.parseFloat(params);
		boolean success = Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, (int) (seconds*1000));
		setEnabled(success);
	}
}
