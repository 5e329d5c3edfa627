/*
 * Stand-in for the map library's VisibleRegion (Google Play services maps, which no registry
 * serves): the four corners g, h, i, j and the bounds b, with the version code as t().
 */
package com.google.android.gms.maps.model;

public class VisibleRegion {

	private final int versionCode;
	public final LatLng g;
	public final LatLng h;
	public final LatLng i;
	public final LatLng j;
	public final LatLngBounds b;

	public VisibleRegion(int versionCode, LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
			LatLngBounds bounds) {
		this.versionCode = versionCode;
		this.g = nearLeft;
		this.h = nearRight;
		this.i = farLeft;
		this.j = farRight;
		this.b = bounds;
	}

	public int t() {
		return versionCode;
	}
}
