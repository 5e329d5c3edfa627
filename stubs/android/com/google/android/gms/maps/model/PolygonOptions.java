/*
 * Stand-in for the map library's PolygonOptions (Google Play services maps, which no registry
 * serves): the values its creator writes, each at its default.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
	private float strokeWidth = 10;
	private int strokeColor = 0xFF000000;
	private int fillColor;
	private float zIndex;
	private boolean visible = true;
	private boolean geodesic;

	public int t() {
		return 1;
	}

	public List<LatLng> l() {
		return points;
	}

	public List<List<LatLng>> k() {
		return holes;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int K() {
		return strokeColor;
	}

	public int L() {
		return fillColor;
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
