/*
 * Asks the power service to reboot; success is set only if the call returns without throwing, and
 * any error is logged.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class RebootFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		
		try{
			((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)).reboot(null);
			success = true;
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
