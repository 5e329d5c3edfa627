/*
 * Writes params as an int to the show-password system setting; the fix is enabled only when the
 * write reports success.
 */
package unnamed;

import android.provider.Settings;

public class ShowPasswordFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int visible = Integer.valueOf(params);
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.TEXT_SHOW_PASSWORD, visible);
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
