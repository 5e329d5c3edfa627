/*
 * Stand-in for the map library's Tile (Google Play services maps, which no registry serves): a
 * tile's size and image bytes, with the version code as t(). It parcels through unnamed.TileCreator,
 * which is also its reader a.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;

import unnamed.TileCreator;

public class Tile {

	public static final TileCreator a = new TileCreator();

	private final int versionCode;
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this(1, width, height, data);
	}

	public Tile(int versionCode, int width, int height, byte[] data) {
		this.versionCode = versionCode;
		this.width = width;
		this.height = height;
		this.data = data;
	}

	public int t() {
		return versionCode;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		TileCreator.writeToParcel(this, parcel, flags);
	}
}
