/*
 * Static logging front over android.util.Log. Callers name the same levels several ways (d, debug
 * and logDebug for debug; w and warn; e, error and logError; exception, logException and wtf for a
 * caught Throwable), so each name passes straight on to its Log level.
 */
package unnamed;

import android.util.Log;

public final class Logger {

	private Logger() {
	}

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		d(tag, message);
	}

	public static void logDebug(String tag, String message) {
		d(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void warn(String tag, String message) {
		w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, Throwable throwable) {
		Log.e(tag, String.valueOf(throwable), throwable);
	}

	public static void error(String tag, String message) {
		e(tag, message);
	}

	public static void error(String tag, Throwable throwable) {
		e(tag, throwable);
	}

	public static void error(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}

	public static void logError(String tag, String message) {
		e(tag, message);
	}

	public static void logError(String tag, String message, Throwable throwable) {
		error(tag, message, throwable);
	}

	public static void exception(String tag, Throwable throwable) {
		e(tag, throwable);
	}

	public static void logException(String tag, Throwable throwable) {
		e(tag, throwable);
	}

	/** Logs a condition that should never happen, through Log.wtf. */
	public static void wtf(String tag, Throwable throwable) {
		Log.wtf(tag, throwable);
	}
}
