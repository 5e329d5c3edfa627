/*
 * Stand-in for the platform's hidden com.android.internal.os.BatteryStatsImpl, which SDK 35 no
 * longer has. DeviceUtil.getBatteryStatsDump rebuilds one from the bytes the battery statistics
 * service returns and prints its dump. The stand-in reads no statistics: its dump is empty, and the
 * battery section then shows the battery's own state only.
 */
package com.android.internal.os;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;

public final class BatteryStatsImpl implements Parcelable {
	public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = new Parcelable.Creator<BatteryStatsImpl>() {
		@Override
		public BatteryStatsImpl createFromParcel(Parcel in) {
			return new BatteryStatsImpl();
		}

		@Override
		public BatteryStatsImpl[] newArray(int size) {
			return new BatteryStatsImpl[size];
		}
	};

	public void distributeWorkLocked(int which) {
	}

	public void dumpLocked(PrintWriter pw) {
		pw.flush();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
