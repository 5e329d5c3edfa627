/*
 * Stand-in for the map library's MarkerOptions (Google Play services maps, which no registry
 * serves): the values its creator writes, each at its default.
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;

public class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;
	private IBinder icon;
	private float anchorU;
	private float anchorV;
	private boolean draggable;
	private boolean visible = true;

	public int t() {
		return 1;
	}

	public LatLng c() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String aD() {
		return snippet;
	}

	public IBinder b() {
		return icon;
	}

	public float e() {
		return anchorU;
	}

	public float f() {
		return anchorV;
	}

	public boolean am() {
		return draggable;
	}

	public boolean isVisible() {
		return visible;
	}
}
