/*
 * Writes params as an int to the show_touches system setting; parse or write errors are logged and
 * leave the fix disabled.
 */
package unnamed;

import android.provider.Settings;

public class ShowTouchesFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.SHOW_TOUCHES, Integer.valueOf(params));
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
