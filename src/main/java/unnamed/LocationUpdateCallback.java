/*
 * Receives the location fixes that LocationTracker gets from the network and GPS providers.
 */
package unnamed;

import android.location.Location;

public interface LocationUpdateCallback {
	void onLocationChanged(Location location);
}
