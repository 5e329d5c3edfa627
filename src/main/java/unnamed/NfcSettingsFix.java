/*
 * Opens the system NFC settings screen. From Jelly Bean on, it starts the activity directly. On
 * older releases it first checks that some activity handles the intent, and disables the fix if
 * none does.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class NfcSettingsFix extends FixAction {
	@Override
	protected void performFix(String action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
			getActivity().startActivity(intent);
		} else {
			if (DeviceUtil.isIntentHandled(getActivity(), Settings.ACTION_NFC_SETTINGS)) {
				getActivity().startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
			} else {
				setEnabled(false);
			}
		}
	}

	/**
	 * Because this override is empty, no later check changes this fix's enabled flag.
	 */
	@Override
	public void checkResult() {
		// Intentionally left blank
	}
}
