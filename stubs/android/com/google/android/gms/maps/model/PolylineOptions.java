/*
 * Stand-in for the map library's PolylineOptions (Google Play services maps, which no registry
 * serves): the values its creator writes, each at its default.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width = 10;
	private int color = 0xFF000000;
	private float zIndex;
	private boolean visible = true;
	private boolean geodesic;

	public int t() {
		return 1;
	}

	public List<LatLng> l() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public float c() {
		return zIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean an() {
		return geodesic;
	}
}
