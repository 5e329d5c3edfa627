/*
 * Writes params as an int to the stay-on-while-plugged-in setting, and enables the fix only when
 * the write succeeds.
 */
package unnamed;

import android.provider.Settings;

public class StayAwakeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.STAY_ON_WHILE_PLUGGED_IN, Integer.valueOf(params));
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
