/*
 * Stand-in for the map library's TileOverlayOptions (Google Play services maps, which no registry
 * serves): the tile provider's binder getTileProviderBinder(), visibility and z-index c(), with the
 * version code as t().
 */
package com.google.android.gms.maps.model;

import android.os.IBinder;

public class TileOverlayOptions {

	private final int versionCode;
	private final IBinder tileProvider;
	private final boolean visible;
	private final float zIndex;

	public TileOverlayOptions(int versionCode, IBinder tileProvider, boolean visible, float zIndex) {
		this.versionCode = versionCode;
		this.tileProvider = tileProvider;
		this.visible = visible;
		this.zIndex = zIndex;
	}

	public int t() {
		return versionCode;
	}

	public IBinder getTileProviderBinder() {
		return tileProvider;
	}

	public boolean isVisible() {
		return visible;
	}

	public float c() {
		return zIndex;
	}
}
