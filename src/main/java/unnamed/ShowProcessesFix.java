/*
 * Writes params as an int to the show_processes system setting, enabling the fix only if the write
 * succeeds without throwing.
 */
package unnamed;

import android.provider.Settings;

public class ShowProcessesFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			success = Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.SHOW_PROCESSES, Integer.valueOf(params));
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
