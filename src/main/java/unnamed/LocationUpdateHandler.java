/*
 * Holds the sender, company id, reference id and tracker for a location request. On each location
 * update it starts a new thread to send the report, so the callback itself never blocks on the
 * send.
 */
package unnamed;

import android.location.Location;

public final class LocationUpdateHandler implements LocationUpdateCallback {
	final CcClient sender;
	final int companyId;
	final String refId;
	final LocationTracker tracker;

	public LocationUpdateHandler(CcClient sender, int companyId, String refId, LocationTracker tracker) {
		this.sender = sender;
		this.companyId = companyId;
		this.refId = refId;
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location location) {
		new LocationSendThread(this, location).start();
	}
}
