/*
 * Button handler that records the app's current cache size in the shared extras, opens the app
 * details screen, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AppCacheClearDialogListener implements DialogInterface.OnClickListener {
	final AppCacheClearDialog owner;

	AppCacheClearDialogListener(AppCacheClearDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		AgentState agentState = AgentState.getInstance();
		// Clearing first leaves only this package's size for checkResult to compare against.
		agentState.extras.clear();
		agentState.extras.put(owner.owner.getValue(), 
				DeviceUtil.getAppCacheSize(agentState.getApplicationContext(), owner.owner.getValue()));
		FixerUtils.openAppDetails(owner.owner.getActivity(), owner.packageName);
		dialog.dismiss();
	}

}
