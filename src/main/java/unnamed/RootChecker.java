/*
 * Tells whether the device looks rooted, from what can be read without running anything: a build
 * signed with test keys, an su binary in one of the usual system folders, or a superuser app
 * installed. su itself is never executed.
 */
package unnamed;

import android.os.Build;

import java.io.File;

public class RootChecker {

	/**
	 * Places where an su binary or a superuser app is found on rooted devices.
	 */
	private static final String[] ROOT_FILES = {
		"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
		"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
		"/su/bin/su", "/system/app/Superuser.apk"
	};

	/**
	 * True when the build carries test keys or one of the root files exists.
	 */
	public static boolean isRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		for (String path : ROOT_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
