/*
 * Guides the user to clear one app's data. performFix marks the fix active and posts a dialog that
 * opens the app's details. checkResult reads the app's size info and reports success only when the
 * data storage figure is at most 0.01.
 */
package unnamed;

import org.json.JSONObject;

public class AppDataClearFix extends FixAction {
	
	@Override
	protected void performFix(String action) {
		if (!SystemServices.isPackageInstalled(action)) {
			Logger.logError("Fixes", "Package " + action + " does not exist!");
			setHint("Invalid package: " + action);
			setEnabled(false);
			return;
		}
		setActive(true);
		getActivity().runOnUiThread(new AppDataClearDialog(this, action));
	}

	@Override
	public void checkResult() {
		try{
			long timeout = 10;
			long startTime = System.currentTimeMillis();
			AgentState agentState = AgentState.getInstance();
			JSONObject sizeInfo = DeviceUtil.getAppSizeInfo(agentState.getApplicationContext(), getValue());
			// Polls every 100 ms while GCM is not enabled, for up to about 10 seconds. The size
			// info is read before this loop.
			while (!agentState.isPackageSizeReady() && ((System.currentTimeMillis() - startTime)/1000 <= timeout)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.logException("Fixes", e);
				}
			}
			double currentDataSpace = sizeInfo.getDouble("app_data_storage");
			// Example: 0.01 passes; 0.02 fails.
			if (currentDataSpace <= 0.01) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} catch (Exception e) {}
	}

}
