/*
 * Static helpers that show fix dialogs and open system settings screens. Every screen is started
 * with startActivityForResult using one shared request code, so the result comes back to the
 * calling activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lantemex.agent.k.R;

import java.util.List;

public class FixerUtils {
	/**
	 * Shared by every launch in this class. It stays 0 until setRequestCode is called, and a new
	 * value applies to all later launches.
	 */
	private static int requestCode = 0;

	public static void setRequestCode(int code) {
		requestCode = code;
	}

	public static int getRequestCode() {
		return requestCode;
	}

	public static Dialog showManualFixDialog(Activity activity, String hint,
			String message, DialogInterface.OnClickListener ocl) {
		final Resources res = activity.getResources();
		// The template gets the message first and the hint second, so its placeholders must follow
		// that order.
		final String dialogText = String.format(
				res.getString(R.string.manual_fix_msg_template),
				message, hint);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.please_note);
		builder.setMessage(dialogText);
		// Only the OK button calls ocl. Cancelling with back or a tap outside skips ocl, and
		// CancelFixListener finishes the activity instead.
		builder.setPositiveButton(android.R.string.ok, ocl).setOnCancelListener(new CancelFixListener(activity));

		Dialog md = builder.create();
		md.show();

		return md;
	}
	
	/**
	 * Unlike the manual-fix dialog, this sets no cancel listener, so cancelling just closes the
	 * dialog.
	 */
	public static Dialog showMessageDialog(Activity activity, String message, DialogInterface.OnClickListener ocl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, ocl);
		
		Dialog md = builder.create();
		md.show();
		
		return md;
	}

	public static void startSettings(Activity activity, String action) {
		startSettingsIntent(activity, action, null);
	}

	public static void startSettingsIntent(Activity activity, String action, ComponentName cn) {
		Intent intent = new Intent(action);
		// A null component leaves the system to pick a handler by action alone; a given component
		// targets that exact screen.
		if (cn != null) {
			intent.setComponent(cn);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	public static void openAppDetails(Activity activity, String pkg) {
		// API 9 and later use the public details action with a package URI. API 8 uses an explicit
		// settings component and passes the package under two extra keys. Lower versions open
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
			activity.startActivityForResult(i, requestCode);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			i.putExtra("com.android.settings.ApplicationPkgName", pkg);
			i.putExtra("pkg", pkg);
			activity.startActivityForResult(i, requestCode);
		}
	}

	public static boolean openDataRoamingSettings(Activity activity) {
		try {
			ComponentName cn;
			// The roaming screen's class name depends on the OS version. An exception, such as a
			// missing activity, is logged and gives false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				cn = new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings");
			} else {
				cn = new ComponentName("com.android.phone", "com.android.phone.Settings");
			}

			startSettingsIntent(activity, android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, cn);
			return true;
		} catch (Exception e) {
			Logger.logException("FixerUtils", e);
			return false;
		}
	}

	public static boolean openDeveloperSettings(Activity activity) {
		Intent dt = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");

		final PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(dt, PackageManager.MATCH_DEFAULT_ONLY);
		// When no activity answers the settings app's development action, the public one is tried,
		// then the method falls back to the general application settings.
		if (list.size() == 0) {
			dt = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			list = packageManager.queryIntentActivities(dt, PackageManager.MATCH_DEFAULT_ONLY);

			if (list.size() == 0) {
				return openApplicationSettings(activity);
			}
		}

		activity.startActivityForResult(dt, requestCode);

		return true;
	}

	public static boolean openApplicationSettings(Activity activity) {
		startSettings(activity, android.provider.Settings.ACTION_APPLICATION_SETTINGS);
		return true;
	}

	public static boolean openAirplaneModeSettings(Activity activity) {
		// This is one of only two openers that catch launch failures and return false; the others
		// always return true.
		try {
			startSettings(activity, android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			return true;
		} catch (Exception e) {
			Logger.logException("FixerUtils", e);
			return false;
		}
	}

	public static boolean openLocationSettings(Activity activity) {
		startSettings(activity, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		return true;
	}

	public static boolean openSecuritySettings(Activity activity) {
		startSettings(activity, android.provider.Settings.ACTION_SECURITY_SETTINGS);
		return true;
	}

	public static boolean openCallSettings(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// only when a SIM card is present and its state is known
		if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && manager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setComponent(new ComponentName("com.android.phone", "com.android.phone.CallFeaturesSetting"));
			activity.startActivityForResult(i, requestCode);
		}

		return true;
	}

	public static boolean openDateSettings(Activity activity) {
		startSettings(activity, android.provider.Settings.ACTION_DATE_SETTINGS);
		return true;
	}

	public static boolean openWifiIpSettings(Activity activity) {
		startSettings(activity, android.provider.Settings.ACTION_WIFI_IP_SETTINGS);
		return true;
	}

	public static boolean openNfcSettings(Activity activity) {
		// From Jelly Bean on, the NFC action is used as is. Older versions check whether it
		// resolves and otherwise fall back to the wireless settings screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			startSettings(activity, android.provider.Settings.ACTION_NFC_SETTINGS);
		} else {
			if (DeviceUtil.isIntentHandled(activity, android.provider.Settings.ACTION_NFC_SETTINGS)) {
				startSettings(activity, android.provider.Settings.ACTION_NFC_SETTINGS);
			} else {
				startSettings(activity, android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			}
		}

		return true;
	}

}
