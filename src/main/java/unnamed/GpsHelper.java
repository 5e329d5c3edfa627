/*
 * Error dialog for a push service (Google's messaging service) that is missing, out of date or
 * disabled, shaped like the services library's error dialog: a message for the error code and a
 * button that opens the service's store page with the caller's request code. Also tells whether
 * the push service is on the device at all.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lantemex.agent.k.R;

public class GpsHelper implements DialogInterface.OnClickListener {
	/** Error code: no push service on the device. */
	public static final int SERVICE_MISSING = 1;
	/** Error code: the push service must be updated. */
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	/** Error code: the push service is disabled. */
	public static final int SERVICE_DISABLED = 3;
	/** Package of the push service that answers registration requests. */
	public static final String SERVICE_PACKAGE = "com.google.android.gsf";
	/** Action of the push registration request. */
	public static final String REGISTER_ACTION = "com.google.android.c2dm.intent.REGISTER";

	final Activity activity;
	final int requestCode;

	GpsHelper(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/**
	 * 0 when a push service on the device answers registration requests, else SERVICE_MISSING.
	 */
	public static int checkService(Context context) {
		Intent register = new Intent(REGISTER_ACTION).setPackage(SERVICE_PACKAGE);
		return context.getPackageManager().queryIntentServices(register, 0).isEmpty() ? SERVICE_MISSING : 0;
	}

	/**
	 * Builds (does not show) the dialog for code; its button opens the store page of the push
	 * service with requestCode.
	 */
	public static Dialog createDialog(int code, Activity activity, int requestCode) {
		int message = code == SERVICE_VERSION_UPDATE_REQUIRED ? R.string.push_service_update
				: code == SERVICE_DISABLED ? R.string.push_service_disabled : R.string.push_service_missing;
		return new AlertDialog.Builder(activity).setTitle(R.string.android_app_name)
				.setMessage(message)
				.setPositiveButton(R.string.push_service_get, new GpsHelper(activity, requestCode))
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + SERVICE_PACKAGE)), requestCode);
		} catch (ActivityNotFoundException e) {
			Logger.logException("GpsHelper", e);
			// No store to get the service from: as refusing it, so the start-up goes on.
			dialog.cancel();
		}
	}
}
