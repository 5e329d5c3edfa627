/*
 * Writes params as an int to the auto-caps system setting, and enables the fix only when the write
 * reports success.
 */
package unnamed;

import android.provider.Settings;

public class AutoCapsFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int value = Integer.valueOf(params);
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.TEXT_AUTO_CAPS, value);
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
