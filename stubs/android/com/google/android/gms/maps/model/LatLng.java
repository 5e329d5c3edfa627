/*
 * Stand-in for the map library's LatLng (Google Play services maps, which no registry serves):
 * latitude h and longitude i, with the version code as t(). It parcels through unnamed.LatLngCreator,
 * which is also its creator a.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LatLngCreator;

public class LatLng implements Parcelable {

	public static final LatLngCreator a = new LatLngCreator();

	private final int versionCode;
	public final double h;
	public final double i;

	public LatLng(int versionCode, double latitude, double longitude) {
		this.versionCode = versionCode;
		this.h = latitude;
		this.i = longitude;
	}

	public int t() {
		return versionCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		LatLngCreator.writeToParcel(this, parcel, flags);
	}
}
