/*
 * Writes params as a float to the transition animation scale, trimming it first so " 0.5 " parses;
 * any error leaves the fix disabled.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class TransitionAnimationFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			// The Global table holds it from API 17 on, System before.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				success = Settings.Global.putFloat(getActivity().getContentResolver(),
						Settings.Global.TRANSITION_ANIMATION_SCALE, Float.valueOf(params.trim()));
			} else {
				success = Settings.System.putFloat(getActivity().getContentResolver(),
						Settings.System.TRANSITION_ANIMATION_SCALE, Float.valueOf(params.trim()));
			}
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
