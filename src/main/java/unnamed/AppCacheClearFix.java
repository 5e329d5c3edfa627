/*
 * Guides the user to clear one app's cache. The dialog button posted by performFix first records
 * the current cache size in the shared AgentState extras, keyed by getValue(). checkResult then
 * reads fresh size info and treats the fix as done when the cache is near zero or smaller than the
 * recorded size.
 */
package unnamed;

import org.json.JSONObject;

public class AppCacheClearFix extends FixAction {
	
	@Override
	protected void performFix(String action) {
		if (!SystemServices.isPackageInstalled(action)) {
			Logger.logError("Fixes", "Package " + action + " does not exist!");
			setHint("Invalid package: " + action);
			setEnabled(false);
			return;
		}
		setActive(true);
		getActivity().runOnUiThread(new AppCacheClearDialog(this, action));
	}

	@Override
	public void checkResult() {
		try{
			long timeout = 10;
			long startTime = System.currentTimeMillis();
			AgentState agentState = AgentState.getInstance();
			JSONObject sizeInfo = DeviceUtil.getAppSizeInfo(agentState.getApplicationContext(), getValue());
			// Waits in 100 ms steps while GCM is not enabled, for up to about 10 seconds. The size
			// info was already read before this wait.
			while (!agentState.isPackageSizeReady() && ((System.currentTimeMillis() - startTime)/1000 <= timeout)) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.logException("Fixes", e);
				}
			}
			double currentCacheSpace = sizeInfo.getDouble("app_cache_storage");
			double recordedCacheSpace = (Double)agentState.extras.get(getValue());
			// Example: a cache of 0.005 passes outright; 3.0 against a recorded 5.0 passes; 5.0
			// against 5.0 fails.
			if (currentCacheSpace <= 0.01) {
				setEnabled(true);
			} else if (currentCacheSpace < recordedCacheSpace) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} catch (Exception e) {}
	}

}
