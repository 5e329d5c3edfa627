/*
 * Sets auto-rotate to the int in params, writing only when the stored value differs; a read or
 * write failure sets a hint and disables the fix.
 */
package unnamed;

import android.provider.Settings;

public class AutoRotateFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int rotate = Integer.parseInt(params);
		
        try {
			// getInt without a default throws when the setting is absent, which lands in the catch
			// below.
			if (Settings.System.getInt(getActivity().getContentResolver(),Settings.System.ACCELEROMETER_ROTATION) != rotate ){
		           Settings.System.putInt(getActivity().getContentResolver(),
		        		   Settings.System.ACCELEROMETER_ROTATION, rotate);
             }
		} catch (Exception ex) {
			Logger.error("Fixes", ex);
			setHint("Error changing screen auto rotate setting");
			setEnabled(false);
		}
        
        Logger.debug("Fixes", "autorotate changed");
	}
}
