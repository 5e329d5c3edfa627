/*
 * Stand-in for the map library's GroundOverlayOptions (Google Play services maps, which no registry
 * serves): the values its creator writes, each at its default.
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;

public class GroundOverlayOptions {

	private IBinder image;
	private LatLng location;
	private float width;
	private float height;
	private LatLngBounds bounds;
	private float bearing;
	private float zIndex;
	private boolean visible = true;
	private float transparency;
	private float anchorU = 0.5f;
	private float anchorV = 0.5f;

	public int t() {
		return 1;
	}

	public IBinder a() {
		return image;
	}

	public LatLng b() {
		return location;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public float getBearing() {
		return bearing;
	}

	public float c() {
		return zIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public float d() {
		return transparency;
	}

	public float e() {
		return anchorU;
	}

	public float f() {
		return anchorV;
	}
}
