/*
 * Stand-in for the map library's LatLngBounds (Google Play services maps, which no registry
 * serves): the south-west corner d and the north-east corner e, with the version code as t(). It
 * parcels through unnamed.LatLngBoundsCreator, which is also its creator a.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LatLngBoundsCreator;

public class LatLngBounds implements Parcelable {

	public static final LatLngBoundsCreator a = new LatLngBoundsCreator();

	private final int versionCode;
	public final LatLng d;
	public final LatLng e;

	public LatLngBounds(int versionCode, LatLng southWest, LatLng northEast) {
		this.versionCode = versionCode;
		this.d = southWest;
		this.e = northEast;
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
		LatLngBoundsCreator.writeToParcel(this, parcel, flags);
	}
}
