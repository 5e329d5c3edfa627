/*
 * Switches mobile data on when the action is 1 and off otherwise, by calling non-public telephony
 * or connectivity methods through reflection. On API 8 and below, it gets the telephony manager's
 * internal object and invokes its enable or disable data connectivity method. Later releases read
 * the connectivity manager's mService field and call setMobileDataEnabled on it. Any reflective
 * failure is logged and disables the fix.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileDataFix extends FixAction {

	protected void performFix(String action) {
		int value = Integer.parseInt(action);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			try {
				// getDeclaredMethod searches only the runtime class itself, not its superclasses.
				Method getITelephonyMethod = Class.forName(
						SystemServices.telephonyManager.getClass().getName())
						.getDeclaredMethod("getITelephony");
				// setAccessible lets a non-public method be invoked.
				getITelephonyMethod.setAccessible(true);
				Object iTelephony = getITelephonyMethod.invoke(SystemServices.telephonyManager);
				String telephonyClass = iTelephony.getClass().getName();
				Method dataConnectivityMethod;
				if(value == 1) {
					dataConnectivityMethod = Class.forName(telephonyClass).getDeclaredMethod(
							"enableDataConnectivity");
				} else {
					dataConnectivityMethod = Class.forName(telephonyClass).getDeclaredMethod(
							"disableDataConnectivity");
				}
				dataConnectivityMethod.setAccessible(true);
				dataConnectivityMethod.invoke(iTelephony);
			} catch (Exception e) {
				Logger.logException("Fixes", e);
				setEnabled(false);
			}
		} else {
			try {
				String connectivityManagerClass = SystemServices.connectivityManager.getClass().getName();
				// The field is looked up on the manager's runtime class, then made accessible so
				// its value can be read.
				Field iConnectivityManagerField = Class.forName(connectivityManagerClass)
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField
						.get(SystemServices.connectivityManager);
				Class<?> iConnectivityManagerClass =  Class.forName(
						iConnectivityManager.getClass().getName());
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
				        .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				// Only 1 maps to true; 0 or any other number turns data off.
				boolean state = false;
				if(value == 1) {
					state = true;	
				}
				setMobileDataEnabledMethod.invoke(iConnectivityManager, state);
			} catch (Exception e) {
				Logger.logException("Fixes", e);
				setEnabled(false);
			}
		}
	}
}
