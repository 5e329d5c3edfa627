/*
 * Writes params, parsed as an int, to the pointer_location system setting; a parse or write
 * failure leaves the fix disabled.
 */
package unnamed;

import android.provider.Settings;

public class PointerLocationFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.POINTER_LOCATION, Integer.valueOf(params));
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
