/*
 * Process-wide listener for the network and GPS location providers. registerListener asks both
 * enabled providers for updates, delivered on the main looper, so callers on worker threads that
 * never loop still get them. Each fix is kept as the last location and handed to the callback, if
 * one is set; a callback set later gets the last fix at once. The profile screen starts it so a
 * fix is at hand for the location section and for the location upload after a profile send.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationTracker implements LocationListener {
	private static LocationTracker instance;

	private final LocationManager locationManager;
	private LocationUpdateCallback callback;
	private Location lastLocation;

	private LocationTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationTracker getInstance(Context context) {
		if (instance == null) {
			instance = new LocationTracker(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Sets the receiver of the fixes; a fix this tracker already holds goes to it at once.
	 */
	public void setCallback(LocationUpdateCallback callback) {
		this.callback = callback;
		Location known = lastLocation;
		if (callback != null && known != null) {
			callback.onLocationChanged(known);
		}
	}

	/**
	 * Requests updates from each enabled provider. A provider that refuses, for example for a
	 * missing permission, is logged and skipped.
	 */
	public void registerListener() {
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				}
			} catch (Exception e) {
				Logger.error("CCLocation", "Can not listen to " + provider, e);
			}
		}
	}

	public void unregisterListener() {
		try {
			locationManager.removeUpdates(this);
		} catch (Exception e) {
			Logger.error("CCLocation", e);
		}
	}

	/**
	 * The last fix this tracker received, else the newest last known location of the two
	 * providers, else null.
	 */
	public Location getLastLocation() {
		Location best = lastLocation;
		if (best == null) {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				try {
					Location l = locationManager.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (Exception e) {
					Logger.error("CCLocation", e);
				}
			}
		}
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		LocationUpdateCallback c = callback;
		if (c != null) {
			c.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
