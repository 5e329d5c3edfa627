/*
 * Stand-in for a Google Play services internal list entry (no registry serves the library). Its
 * content is not known from the code, so it parcels as an empty object frame, and its creator a
 * reads such a frame and skips whatever fields it holds.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelOverreadException;
import unnamed.ParcelReader;
import unnamed.ParcelWriter;

public class ag implements Parcelable {

	public static final Parcelable.Creator<ag> a = new Parcelable.Creator<ag>() {
		@Override
		public ag createFromParcel(Parcel parcel) {
			int end = ParcelReader.readObjectEnd(parcel);
			while (parcel.dataPosition() < end) {
				ParcelReader.skipUnknownField(parcel, ParcelReader.readHeader(parcel));
			}
			if (parcel.dataPosition() != end) {
				throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
			}
			return new ag();
		}

		@Override
		public ag[] newArray(int size) {
			return new ag[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel));
	}
}
