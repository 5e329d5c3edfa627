/*
 * Guides the user to switch GPS location on or off. When the GPS provider's state differs from the
 * wanted one (1 on, any other number off), performFix marks the fix active and posts the
 * manual-fix dialog to the UI thread; its button opens the location settings. checkResult counts
 * success as the provider's state matching the wanted one.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.lantemex.agent.k.R;

public class GpsFix extends FixAction {
	private boolean isGpsInState(boolean on) {
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == on;
	}

	@Override
	protected void performFix(String action) {
		boolean on = Integer.parseInt(action) == 1;
		if (isGpsInState(on)) {
			return;
		}
		setActive(true);
		String text = getActivity().getString(on ? R.string.fix_action_gps_on : R.string.fix_action_gps_off);
		getActivity().runOnUiThread(new ManualFixDialogTask(this, R.string.fix_page_location_settings, text,
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
	public void checkResult() {
		setEnabled(isGpsInState(Integer.parseInt(getValue()) == 1));
	}
}
