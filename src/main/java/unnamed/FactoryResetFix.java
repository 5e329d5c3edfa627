/*
 * Asks the system to erase the device back to factory settings with the master-clear broadcast,
 * which only a system app may send; success is set only if sending does not throw, and any error
 * is logged.
 */
package unnamed;

import android.content.Intent;

public class FactoryResetFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		try{
			getActivity().sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));
			success = true;
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		setEnabled(success);
	}
}
