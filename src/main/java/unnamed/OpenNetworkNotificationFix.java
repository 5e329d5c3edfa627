/*
 * Writes the parsed action as the "notify when an open network is available" setting: a Secure
 * setting before API 17, a Global one from then on. The write's result becomes the enabled flag.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class OpenNetworkNotificationFix extends FixAction {

	@Override
	protected void performFix(String action) {
		int desiredState = Integer.valueOf(action);
		boolean fixStatus = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				fixStatus = Settings.Global.putInt(getActivity().getContentResolver(),
						Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON, desiredState);
			} else {
				fixStatus = Settings.Secure.putInt(getActivity().getContentResolver(),
						Settings.Secure.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON, desiredState);
			}
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}
}
