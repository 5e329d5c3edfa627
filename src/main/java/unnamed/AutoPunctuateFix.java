/*
 * Writes params as an int to the auto-punctuate system setting; the fix is enabled only when that
 * write reports success.
 */
package unnamed;

import android.provider.Settings;

public class AutoPunctuateFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int value = Integer.valueOf(params);
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.TEXT_AUTO_PUNCTUATE, value);
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
