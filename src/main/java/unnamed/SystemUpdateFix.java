/*
 * Opens the system update screen so the device looks for and installs an OS update; success is set
 * only if the screen could be started, and any error is logged.
 */
package unnamed;

import android.content.Intent;

public class SystemUpdateFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		try{
			getActivity().startActivity(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"));
			success = true;
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
		setEnabled(success);
	}
}
