/*
 * Compile-time stand-in for the platform's hidden com.android.internal.app.IBatteryStats, whose
 * SDK 35 version no longer has getStatistics, which DeviceUtil.getBatteryStatsDump calls. Only the
 * members that call uses are here; on a device or under Robolectric the platform's own interface
 * is loaded, where the missing method raises an Error that the battery section catches.
 */
package com.android.internal.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBatteryStats extends IInterface {
	byte[] getStatistics() throws RemoteException;

	public static abstract class Stub {
		/** Returns the binder's local IBatteryStats, or null when it has none. */
		public static IBatteryStats asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface("com.android.internal.app.IBatteryStats");
			return local instanceof IBatteryStats ? (IBatteryStats) local : null;
		}
	}
}
