/*
 * Collects the device data of every profile section from the Android services: build fields,
 * telephony, storage, memory, settings tables, accounts, audio, display, input, time, battery, Wi-Fi,
 * Bluetooth, accessibility, sensors, cameras, applications, logs, system properties, location, VPN
 * profiles and the hardware test results. Each section getter returns a JSONArray of JSONObjects
 * keyed by the label keys of DeviceUtil.putExtendedInfo, which the profile list shows as rows and
 * the upload sends under the section's selector key. A value a source refuses (a missing permission,
 * an absent service) is left out. The applications are collected once and reused until prepare.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.security.KeyStore;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.internal.net.VpnProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each section getter reads its platform source one value at a time through put, which leaves out
 * any value whose read throws, so one refused source drops only its own key. section maps a
 * selector key to its getter; buildProfileData runs the chosen ones and toJson runs every one plus
 * logs, applications and cameras. The log filter and the hardware test results are held in fields,
 * so setLogQuery and setTestResults must come before the read that should include them. The
 * applications list is built on first request under the object's lock and kept until prepare
 * clears it.
 */
public class ProfileStore {
	/**
	 * Tag for every log line this store writes, including the per-key notes put logs when a value
	 * is left out.
	 */
	private static final String TAG = "CCProfileStore";

	/** The selector keys whose data section() returns; logs, applications and cameras are apart. */
	private static final String[] SECTIONS = { "device_info", "storage_info", "cpu_info", "memory_info",
			"mobile_settings", "security_settings", "backup_settings", "accounts", "audio_settings",
			"display_settings", "input_settings", "date_time_settings", "battery_info", "wifi_settings",
			"btooth_settings", "access_settings", "developer_settings", "sensor_settings", "sys_props",
			"kobo_info", "location_info", "vpn_settings", "diag_tests", "kobo_alarm", "kobo_reading_mode" };

	/**
	 * Application context when one exists, so the store is not tied to the lifetime of the screen
	 * that built it.
	 */
	private final Context context;
	/**
	 * When true, both camera getters return empty arrays without opening or counting any camera.
	 */
	private final boolean communityVersion;
	/**
	 * Runs getprop for the system properties section; when null that section is an empty object in
	 * a one-element array.
	 */
	private final ShellRunner shell;
	/**
	 * Source of the device id and of the primary account's id and type in the basic device
	 * section.
	 */
	private final AccountInfo account;
	/**
	 * Logcat-style filter used by getLogs; the empty default passes every line.
	 */
	private String logQuery = "";
	/**
	 * Newest-entry cap for getLogs; 0 or below keeps every parsed entry.
	 */
	private int logLimit = 0;
	/**
	 * Set by setTestResults; while null the hardware tests section is an empty array.
	 */
	private JSONObject testResults;
	/** Collected by requestStats or getApplications, dropped by prepare. */
	private JSONArray applications;

	/** Reads one value from a device source; a throw leaves the entry out. */
	private interface Value {
		/**
		 * May throw anything; put catches it and skips the key instead of ending the section.
		 */
		Object get() throws Exception;
	}

	public ProfileStore(Context context, boolean communityVersion, ShellRunner shell, AccountInfo account) {
		// getApplicationContext can return null for some contexts, so the given context is kept in
		// that case.
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.communityVersion = communityVersion;
		this.shell = shell;
		this.account = account;
	}

	/**
	 * Drops the collected applications, so the next read gathers them afresh.
	 */
	public synchronized void prepare() {
		// Synchronized with the applications getters, so a collection already running finishes
		// before the cache is cleared.
		applications = null;
	}

	/**
	 * Same effect as prepare: the next send collects the applications again.
	 */
	public void prepareForSend() {
		prepare();
	}

	/**
	 * Refreshes the collected data before a part is sent again.
	 */
	public void register() {
		// Same effect as prepare; no other state is reset.
		prepare();
	}

	public String getDeviceId() {
		// Delegates to the account info; getDeviceInfo also reads it under the key deviceId.
		return account.getDeviceId();
	}

	public void setLogQuery(String query, int limit) {
		// Only stored here; the filter and limit take effect at the next getLogs, including the
		// one inside toJson.
		this.logQuery = query;
		this.logLimit = limit;
	}

	public void setTestResults(JSONObject results) {
		// Stored as given and later wrapped as the single element of the diag_tests section.
		this.testResults = results;
	}

	/**
	 * The first part's profileData: the data of each chosen section (value above 0) under its key.
	 * Logs, applications and cameras go with the second part.
	 */
	public JSONObject buildProfileData(HashMap<String, Integer> checked) {
		// Example: {"device_info": 2, "wifi_settings": 0, "logs": 1} yields only device_info,
		// since wifi_settings is not above 0 and logs has no case in section.
		JSONObject root = new JSONObject();
		for (Map.Entry<String, Integer> e : checked.entrySet()) {
			// Mandatory sections (value 2) count as chosen like 1; a null or non-positive value,
			// or a key section does not know, gives null and the key is omitted.
			final Object data = e.getValue() != null && e.getValue().intValue() > 0 ? section(e.getKey()) : null;
			if (data != null) {
				// The data is already computed, so put here only stores it; a null or empty string
				// is never produced because null is filtered above.
				put(root, e.getKey(), () -> data);
			}
		}
		return root;
	}

	/**
	 * Every section, logs, applications and cameras included: the snapshot that the Device Info tab
	 * saves and that can later be sent as profileData.
	 */
	public JSONObject toJson() {
		// Each section runs inside put, so a section whose getter throws is left out of the
		// snapshot while the rest are still collected.
		JSONObject root = new JSONObject();
		for (final String key : SECTIONS) {
			// The key is captured per iteration, which is why it is declared final in the loop.
			put(root, key, () -> section(key));
		}
		// Uses the query and limit from the latest setLogQuery call.
		put(root, "logs", () -> getLogs());
		// Reuses the cached applications when present, otherwise collects and caches them.
		put(root, "applications", () -> getApplications());
		put(root, "camera_settings", () -> getCameraSettings());
		put(root, "camcorder_settings", () -> getCamcorderSettings());
		return root;
	}

	private Object section(String key) {
		// Switch on strings; every key of SECTIONS has a case, and any other key falls to default
		// and yields null.
		switch (key) {
		case "device_info": return getDeviceInfo();
		case "storage_info": return getStorageInfoJson();
		case "cpu_info": return getCpuJson();
		case "memory_info": return getMemoryJson();
		case "mobile_settings": return getTelephonyJson();
		case "security_settings": return getSecurityJson();
		case "backup_settings": return getBackupJson();
		case "accounts": return getAccountsJson();
		case "audio_settings": return getAudioJson();
		case "display_settings": return getDisplayJson();
		case "input_settings": return getInputJson();
		case "date_time_settings": return getDateTimeJson();
		case "battery_info": return getBatteryJson();
		case "wifi_settings": return getWifiJson();
		case "btooth_settings": return getBluetoothJson();
		case "access_settings": return getAccessibilityJson();
		case "developer_settings": return getDeveloperJson();
		case "sensor_settings": return getSensorJson();
		case "sys_props": return getSystemJson();
		case "kobo_info": return getKoboInfoJson();
		case "location_info": return getLocationJson();
		case "vpn_settings": return getVpnJson();
		case "diag_tests": return getHardwareJson();
		case "kobo_alarm": return getKoboAlarmJson();
		case "kobo_reading_mode": return getKoboReadingModeJson();
		default: return null;
		}
	}

	// Helpers

	private static void put(JSONObject o, String key, Value v) {
		// The supplier runs inside the try, so both the read and its conversion are guarded.
		try {
			Object x = v.get();
			// A null value is stored as an empty string because JSONObject.put with null removes
			// the key; the key stays visible with no value.
			o.put(key, x == null ? "" : x);
		} catch (Exception | LinkageError e) {
			Logger.d(TAG, key + " not read: " + e);
		}
	}

	/**
	 * Gives single-object sections the same array shape as the multi-entry sections, so every
	 * section is a JSONArray.
	 */
	private static JSONArray wrap(JSONObject o) {
		return new JSONArray().put(o);
	}

	private String system(String name) {
		// Settings.System lookups return null for an unset name, which put turns into an empty
		// string.
		return Settings.System.getString(context.getContentResolver(), name);
	}

	private String global(String name) {
		return Settings.Global.getString(context.getContentResolver(), name);
	}

	private String secure(String name) {
		return Settings.Secure.getString(context.getContentResolver(), name);
	}

	private String size(long bytes) {
		// Formats with the platform's localized size units, so the stored strings depend on the
		// device locale and version.
		return Formatter.formatFileSize(context, bytes);
	}

	private Object service(String name) {
		// May return null when the service is absent; the getters then lose the keys that
		// dereference it.
		return context.getSystemService(name);
	}

	private static String readLine(String path) {
		// Reads only the first line, which is all the /proc and /sys files used here need.
		try {
			BufferedReader r = new BufferedReader(new FileReader(path));
			try {
				return r.readLine();
			} finally {
				// Closed in finally so the reader is released even when readLine throws.
				r.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing or unreadable file, yields null, which callers
			// treat as no data.
			return null;
		}
	}

	// Sections

	/** Basic device information: the putBasicInfo keys. */
	public JSONObject getDeviceInfo() {
		JSONObject o = new JSONObject();
		// tm may be null on a device without telephony; each of its keys is then simply left out
		// by put.
		final TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
		final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) service(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		// Both uptimes are sampled once so the three derived values agree: total 3600 s and awake
		// 2400 s give sleep 1200 s, shown by formatElapsedTime as 1:00:00, 40:00 and 20:00.
		final long total = SystemClock.elapsedRealtime() / 1000;
		final long awake = SystemClock.uptimeMillis() / 1000;
		put(o, "model", () -> Build.MODEL);
		put(o, "manufacturer", () -> Build.MANUFACTURER);
		put(o, "brand", () -> Build.BRAND);
		put(o, "device_name", () -> Build.DEVICE);
		put(o, "product_name", () -> Build.PRODUCT);
		put(o, "hardware", () -> Build.HARDWARE);
		put(o, "bootloader", () -> Build.BOOTLOADER);
		put(o, "serial_number", () -> Build.SERIAL);
		put(o, "build_id", () -> Build.ID);
		put(o, "android_os", () -> Build.VERSION.RELEASE);
		put(o, "android_sdk", () -> Build.VERSION.SDK_INT);
		put(o, "kernel_version", () -> System.getProperty("os.version"));
		put(o, "host", () -> Build.HOST);
		put(o, "user", () -> Build.USER);
		put(o, "rooted", () -> RootChecker.isRooted());
		put(o, "up_time_total", () -> DateUtils.formatElapsedTime(total));
		put(o, "up_time_no_sleep", () -> DateUtils.formatElapsedTime(awake));
		// elapsedRealtime counts deep sleep and uptimeMillis does not, so their difference is the
		// time spent asleep.
		put(o, "up_time_sleep", () -> DateUtils.formatElapsedTime(total - awake));
		put(o, "up_time_total_secs", () -> total);
		put(o, "up_time_no_sleep_secs", () -> awake);
		put(o, "up_time_sleep_secs", () -> total - awake);
		put(o, "memory_total", () -> size(mi.totalMem));
		put(o, "memory_available", () -> size(mi.availMem));
		put(o, "imei", () -> tm.getDeviceId());
		put(o, "phone_type", () -> tm.getPhoneType());
		put(o, "network_operator", () -> tm.getNetworkOperatorName());
		put(o, "network_operator_numeric", () -> tm.getNetworkOperator());
		put(o, "sim_operator", () -> tm.getSimOperatorName());
		put(o, "sim_operator_numeric", () -> tm.getSimOperator());
		put(o, "country", () -> tm.getNetworkCountryIso());
		put(o, "deviceId", () -> getDeviceId());
		put(o, "primary_acct", () -> account.getAccountId());
		put(o, "primary_acct_type", () -> account.getAccountType());
		put(o, "non_market_apps", () -> secure(Settings.Secure.INSTALL_NON_MARKET_APPS));
		// True when this app itself carries the system flag, read from its own ApplicationInfo.
		put(o, "system_permission", () -> (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		put(o, "device_provisioned", () -> global(Settings.Global.DEVICE_PROVISIONED));
		return o;
	}

	/**
	 * The device items out of a profileData-style object ({"device_info": {...}}), or the object
	 * itself when it holds none.
	 */
	public JSONObject parseDeviceItems(JSONObject json) {
		// optJSONObject returns null when the key is missing or not an object, so both shapes are
		// accepted.
		JSONObject items = json.optJSONObject("device_info");
		return items != null ? items : json;
	}

	/** Storage information: state and space of the internal and primary storage, and the standard folders. */
	public JSONArray getStorageInfoJson() {
		JSONObject o = new JSONObject();
		put(o, "primary_storage_state", () -> Environment.getExternalStorageState());
		put(o, "primary_storage_removable", () -> Environment.isExternalStorageRemovable());
		put(o, "primary_storage_emulated", () -> Environment.isExternalStorageEmulated());
		// The internal data partition and the primary shared storage get the same total, available
		// and used keys under their own prefixes.
		putSpace(o, "nonremovable", Environment.getDataDirectory());
		putSpace(o, "primary", Environment.getExternalStorageDirectory());
		JSONArray dirs = new JSONArray();
		List<File> folders = new ArrayList<File>();
		// Order of the directory entries: root, data, download cache, then the nine public folders
		// of shared storage.
		folders.add(Environment.getRootDirectory());
		folders.add(Environment.getDataDirectory());
		folders.add(Environment.getDownloadCacheDirectory());
		for (String type : new String[] { Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_DCIM,
				Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC,
				Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_PICTURES,
				Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_RINGTONES }) {
			folders.add(Environment.getExternalStoragePublicDirectory(type));
		}
		for (final File f : folders) {
			JSONObject d = new JSONObject();
			put(d, "dir_name", () -> f.getName());
			put(d, "dir_path", () -> f.getPath());
			putSpace(d, "dir", f);
			// Integer percentage, truncated: total 1000 and free 250 give 100 * 750 / 1000 = 75,
			// shown as 75%; a zero total gives an empty string instead of dividing by zero.
			put(d, "dir_used_percent", () -> f.getTotalSpace() == 0 ? "" : (100 * (f.getTotalSpace() - f.getFreeSpace()) / f.getTotalSpace()) + "%");
			dirs.put(d);
		}
		// The array is built outside put, so each folder entry stands even when another folder's
		// reads fail.
		put(o, "directory_sizes", () -> dirs);
		return wrap(o);
	}

	private void putSpace(JSONObject o, String prefix, final File f) {
		put(o, prefix + "_total", () -> size(f.getTotalSpace()));
		// Directory entries use _free and the two storage prefixes use _available, though both
		// come from getUsableSpace.
		put(o, prefix + ("dir".equals(prefix) ? "_free" : "_available"), () -> size(f.getUsableSpace()));
		// Used space subtracts getFreeSpace, not the usable space above, so used plus available
		// can be less than total.
		put(o, prefix + "_used", () -> size(f.getTotalSpace() - f.getFreeSpace()));
	}

	/** CPU information: ABIs, board and the load since boot from /proc/stat. */
	public JSONArray getCpuJson() {
		JSONObject o = new JSONObject();
		put(o, "cpu_abi", () -> Build.CPU_ABI);
		put(o, "cpu_abi2", () -> Build.CPU_ABI2);
		put(o, "cpu_board", () -> Build.BOARD);
		String line = readLine("/proc/stat");
		// Only the aggregate line starting with "cpu " is used; the trim drops the extra space
		// before the first number.
		if (line != null && line.startsWith("cpu ")) {
			String[] f = line.substring(4).trim().split("\\s+");
			long total = 0;
			for (String s : f) {
				// Sums every time counter on the line; example: 100 0 50 850 gives a total of
				// 1000.
				total += Long.parseLong(s);
			}
			final long all = total;
			// The fourth counter is idle time; with the example above, idle 850 gives cpu_usage
			// 15.0% and cpu_idle 85.0%.
			final long idle = Long.parseLong(f[3]);
			// Locale.US keeps the decimal point a dot regardless of the device locale.
			put(o, "cpu_usage", () -> String.format(Locale.US, "%.1f%%", 100.0 * (all - idle) / all));
			put(o, "cpu_idle", () -> String.format(Locale.US, "%.1f%%", 100.0 * idle / all));
		}
		return wrap(o);
	}

	/** Memory information: totals and the low-memory killer's free-memory levels of each process class. */
	public JSONArray getMemoryJson() {
		JSONObject o = new JSONObject();
		final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) service(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		put(o, "memory_total", () -> size(mi.totalMem));
		put(o, "memory_available", () -> size(mi.availMem));
		put(o, "memory_low", () -> mi.lowMemory);
		String minfree = readLine("/sys/module/lowmemorykiller/parameters/minfree");
		if (minfree != null) {
			// The file holds a comma-separated list; the loop pairs its entries with the keys by
			// position and stops at the shorter of the two.
			String[] levels = minfree.trim().split(",");
			String[] keys = { "foreground_app", "visible_app", "secondary_server", "hidden_app", "content_provider", "empty_app" };
			for (int i = 0; i < keys.length && i < levels.length; i++) {
				final String pages = levels[i].trim();
				// Each level is taken as a count of 4096-byte pages: 12288 pages become 50331648
				// bytes before size formats them.
				put(o, keys[i], () -> size(Long.parseLong(pages) * 4096));
			}
		}
		return wrap(o);
	}

	/** Mobile network settings: SIM, operator, data and radio state. */
	public JSONArray getTelephonyJson() {
		JSONObject o = new JSONObject();
		final TelephonyManager tm = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
		final ConnectivityManager cm = (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
		final LocationManager lm = (LocationManager) service(Context.LOCATION_SERVICE);
		put(o, "data_roaming", () -> global(Settings.Global.DATA_ROAMING));
		// getNetworkInfo can return null where no mobile network exists; the dereference then
		// throws and put omits the key.
		put(o, "mobile_connect_status", () -> cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState());
		put(o, "mobile_connect_available", () -> cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable());
		put(o, "sim_status", () -> tm.getSimState());
		put(o, "sim_operator", () -> tm.getSimOperatorName());
		put(o, "sim_country_code", () -> tm.getSimCountryIso());
		put(o, "sim_serial_number", () -> tm.getSimSerialNumber());
		put(o, "operator_name", () -> tm.getNetworkOperatorName());
		put(o, "software_version", () -> tm.getDeviceSoftwareVersion());
		put(o, "phone_number", () -> tm.getLine1Number());
		put(o, "subscriber_id", () -> tm.getSubscriberId());
		put(o, "voicemail_number", () -> tm.getVoiceMailNumber());
		// Radio and location switches are grouped in a nested object stored under
		// connection_settings.
		JSONObject c = new JSONObject();
		put(c, "network_type", () -> tm.getNetworkType());
		put(c, "data_activity", () -> tm.getDataActivity());
		put(c, "data_state", () -> tm.getDataState());
		put(c, "currently_roaming", () -> tm.isNetworkRoaming());
		put(c, "airplane_mode", () -> global(Settings.Global.AIRPLANE_MODE_ON));
		put(c, "airplane_mode_radios", () -> global(Settings.Global.AIRPLANE_MODE_RADIOS));
		// getDefaultAdapter returns null without NFC hardware, so nfc_status is left out on such
		// devices.
		put(c, "nfc_status", () -> NfcAdapter.getDefaultAdapter(context).isEnabled());
		put(c, "location_network", () -> lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		put(c, "location_gps", () -> lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
		put(o, "connection_settings", () -> c);
		return wrap(o);
	}

	/** Security settings: screen lock, unknown sources, encryption and the device administrators. */
	public JSONArray getSecurityJson() {
		JSONObject o = new JSONObject();
		final DevicePolicyManager dpm = (DevicePolicyManager) service(Context.DEVICE_POLICY_SERVICE);
		// Stores only whether the keyguard is secured, as a boolean, not which lock method is set.
		put(o, "screen_lock_method", () -> ((KeyguardManager) service(Context.KEYGUARD_SERVICE)).isKeyguardSecure());
		put(o, "lock_pattern_visible", () -> system("lock_pattern_visible_pattern"));
		put(o, "lock_pattern_feedback", () -> system("lock_pattern_tactile_feedback_enabled"));
		put(o, "lock_timeout", () -> secure("lock_screen_lock_after_timeout"));
		put(o, "lock_owner_info", () -> secure("lock_screen_owner_info"));
		put(o, "lock_owner_info_enabled", () -> secure("lock_screen_owner_info_enabled"));
		put(o, "lock_sound_enabled", () -> system("lockscreen_sounds_enabled"));
		put(o, "non_market_apps", () -> secure(Settings.Secure.INSTALL_NON_MARKET_APPS));
		put(o, "storage_encryption_status", () -> dpm.getStorageEncryptionStatus());
		JSONArray admins = new JSONArray();
		// A null policy manager or no active administrators both give an empty device_admins
		// array.
		List<ComponentName> active = dpm == null ? null : dpm.getActiveAdmins();
		if (active != null) {
			for (final ComponentName cn : active) {
				JSONObject a = new JSONObject();
				put(a, "admin_name", () -> cn.flattenToShortString());
				// Each administrator's values are read per component; one that refuses a query
				// loses only that key.
				put(a, "password_quality", () -> dpm.getPasswordQuality(cn));
				put(a, "max_failed_password_attempts", () -> dpm.getMaximumFailedPasswordsForWipe(cn));
				put(a, "camera_disabled", () -> dpm.getCameraDisabled(cn));
				admins.put(a);
			}
		}
		put(o, "device_admins", () -> admins);
		return wrap(o);
	}

	/** Backup settings. */
	public JSONArray getBackupJson() {
		JSONObject o = new JSONObject();
		put(o, "backup_enabled", () -> secure("backup_enabled"));
		put(o, "backup_provisioned", () -> secure("backup_provisioned"));
		put(o, "backup_transport", () -> secure("backup_transport"));
		put(o, "backup_auto_restore", () -> secure("backup_auto_restore"));
		return wrap(o);
	}

	/** Accounts and sync: one entry per account with its sync switches, then the master switch. */
	public JSONArray getAccountsJson() {
		JSONArray a = new JSONArray();
		// Read once and matched against every account type in the loop below.
		SyncAdapterType[] adapters = ContentResolver.getSyncAdapterTypes();
		if (adapters == null) {
			// A platform without sync adapters: the accounts are listed without sync switches.
			adapters = new SyncAdapterType[0];
		}
		// One object per account; the master switch object is appended after them as the last
		// array element.
		for (final Account acc : AccountManager.get(context).getAccounts()) {
			JSONObject o = new JSONObject();
			put(o, "account_name", () -> acc.name);
			put(o, "account_type", () -> acc.type);
			// A SHA-1 hex digest of the account name, as computed by DeviceUtil.sha1Hex.
			put(o, "account_hash", () -> DeviceUtil.sha1Hex(acc.name));
			for (final SyncAdapterType s : adapters) {
				if (acc.type.equals(s.accountType)) {
					// One key per sync adapter of the account's type, named account_sync_ plus the
					// adapter's authority.
					put(o, "account_sync_" + s.authority, () -> ContentResolver.getSyncAutomatically(acc, s.authority));
				}
			}
			a.put(o);
		}
		JSONObject m = new JSONObject();
		put(m, "master_sync", () -> ContentResolver.getMasterSyncAutomatically());
		return a.put(m);
	}

	/** Audio settings: modes, routes, the volume of each stream and the tones. */
	public JSONArray getAudioJson() {
		JSONObject o = new JSONObject();
		// The ringer mode is read three times, once as its raw value and twice as booleans for
		// silent and vibrate.
		final AudioManager au = (AudioManager) service(Context.AUDIO_SERVICE);
		put(o, "ringer_mode", () -> au.getRingerMode());
		put(o, "silent_mode", () -> au.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		put(o, "vibrate_mode", () -> au.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
		put(o, "music_active", () -> au.isMusicActive());
		put(o, "route_to_btooth", () -> au.isBluetoothA2dpOn());
		put(o, "speakerphone_mode", () -> au.isSpeakerphoneOn());
		put(o, "wired_headset_mode", () -> au.isWiredHeadsetOn());
		put(o, "mic_mute_mode", () -> au.isMicrophoneMute());
		JSONObject v = new JSONObject();
		String[] keys = { "system_volume", "music_volume", "call_volume", "ring_volume", "dtmf_volume", "alarm_volume", "notification_volume", "bluetooth_volume" };
		// Paired with keys by index, so both arrays must keep the same length and order; each
		// volume reads as current/max, such as 5/15.
		int[] streams = { AudioManager.STREAM_SYSTEM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_RING, AudioManager.STREAM_DTMF, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION, 6 };
		for (int i = 0; i < keys.length; i++) {
			final int stream = streams[i];
			put(v, keys[i], () -> au.getStreamVolume(stream) + "/" + au.getStreamMaxVolume(stream));
		}
		put(o, "volume_settings", () -> v);
		put(o, "vibrate_when_ringing", () -> system(Settings.System.VIBRATE_WHEN_RINGING));
		put(o, "ringtone", () -> system(Settings.System.RINGTONE));
		put(o, "notification_tone", () -> system(Settings.System.NOTIFICATION_SOUND));
		put(o, "alarm_tone", () -> system(Settings.System.ALARM_ALERT));
		put(o, "touch_sounds", () -> system(Settings.System.SOUND_EFFECTS_ENABLED));
		return wrap(o);
	}

	/** Display settings: brightness, rotation, timeout, locale and the screen's configuration. */
	public JSONArray getDisplayJson() {
		JSONObject o = new JSONObject();
		// Configuration and metrics are taken once, so all display keys describe the same moment.
		final Configuration c = context.getResources().getConfiguration();
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		put(o, "screen_brightness", () -> system(Settings.System.SCREEN_BRIGHTNESS));
		put(o, "screen_brightness_mode", () -> system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		put(o, "screen_auto_rotate", () -> system(Settings.System.ACCELEROMETER_ROTATION));
		put(o, "screen_off_timeout", () -> system(Settings.System.SCREEN_OFF_TIMEOUT));
		put(o, "pulse_noti_light", () -> system("notification_light_pulse"));
		put(o, "language", () -> Locale.getDefault().getDisplayName());
		put(o, "font_scale", () -> c.fontScale);
		put(o, "screen_orientation", () -> c.orientation);
		put(o, "screen_height", () -> dm.heightPixels);
		put(o, "screen_width", () -> dm.widthPixels);
		put(o, "screen_pixels", () -> dm.widthPixels + "x" + dm.heightPixels);
		put(o, "screen_width_min", () -> c.smallestScreenWidthDp);
		put(o, "screen_layout_long", () -> (c.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES);
		put(o, "screen_layout_size", () -> c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		put(o, "ui_mode_night", () -> c.uiMode & Configuration.UI_MODE_NIGHT_MASK);
		put(o, "ui_mode_type", () -> c.uiMode & Configuration.UI_MODE_TYPE_MASK);
		put(o, "density", () -> dm.densityDpi);
		put(o, "screen_density_pixels", () -> dm.density);
		// True when a live wallpaper is set, as getWallpaperInfo returns null for a static one.
		put(o, "live_wallpaper", () -> WallpaperManager.getInstance(context).getWallpaperInfo() != null);
		return wrap(o);
	}

	/** Input settings: text correction, keyboard and navigation configuration, input methods. */
	public JSONArray getInputJson() {
		JSONObject o = new JSONObject();
		final Configuration c = context.getResources().getConfiguration();
		put(o, "text_auto_capitalize", () -> system(Settings.System.TEXT_AUTO_CAPS));
		put(o, "text_auto_punctuate", () -> system(Settings.System.TEXT_AUTO_PUNCTUATE));
		put(o, "text_auto_replace", () -> system(Settings.System.TEXT_AUTO_REPLACE));
		put(o, "text_show_password", () -> system(Settings.System.TEXT_SHOW_PASSWORD));
		put(o, "haptic_mode", () -> system(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		put(o, "hard_keyboard_hidden", () -> c.hardKeyboardHidden);
		put(o, "keyboard_hidden", () -> c.keyboardHidden);
		put(o, "keyboard_type", () -> c.keyboard);
		put(o, "navigation_type", () -> c.navigation);
		put(o, "navigation_hidden", () -> c.navigationHidden);
		put(o, "touchscreen_type", () -> c.touchscreen);
		put(o, "input_method_default", () -> secure(Settings.Secure.DEFAULT_INPUT_METHOD));
		put(o, "input_method_enabled", () -> secure(Settings.Secure.ENABLED_INPUT_METHODS));
		// Lists the id of every installed input method, enabled or not; the enabled ones are in
		// input_method_enabled.
		put(o, "input_methods", () -> {
			JSONArray ids = new JSONArray();
			for (InputMethodInfo imi : ((InputMethodManager) service(Context.INPUT_METHOD_SERVICE)).getInputMethodList()) {
				ids.put(imi.getId());
			}
			return ids;
		});
		put(o, "voice_recognition_service", () -> secure("voice_recognition_service"));
		put(o, "pointer_speed", () -> system("pointer_speed"));
		put(o, "long_press_time", () -> secure("long_press_timeout"));
		put(o, "spell_checker_enabled", () -> secure("spell_checker_enabled"));
		put(o, "current_spell_checker", () -> secure("selected_spell_checker"));
		return wrap(o);
	}

	/** Date and time settings. */
	public JSONArray getDateTimeJson() {
		JSONObject o = new JSONObject();
		final TimeZone tz = TimeZone.getDefault();
		// One timestamp serves sys_time, the offset and the daylight test, so they agree with each
		// other.
		final long now = System.currentTimeMillis();
		put(o, "auto_set_time", () -> global(Settings.Global.AUTO_TIME));
		put(o, "auto_timezone", () -> global(Settings.Global.AUTO_TIME_ZONE));
		put(o, "time_format", () -> system(Settings.System.TIME_12_24));
		put(o, "date_format", () -> system("date_format"));
		put(o, "sys_time", () -> now);
		put(o, "current_date_time", () -> DeviceUtil.formatDateTime(Calendar.getInstance(), true));
		put(o, "current_timezone", () -> tz.getID());
		// Offset in minutes: a zone at +5:30 gives 19800000 / 60000 = 330.
		put(o, "timezone_offset", () -> tz.getOffset(now) / 60000);
		put(o, "daylight_saving", () -> tz.inDaylightTime(new Date(now)));
		put(o, "next_alarm", () -> {
			AlarmManager.AlarmClockInfo next = ((AlarmManager) service(Context.ALARM_SERVICE)).getNextAlarmClock();
			if (next == null) {
				// No scheduled alarm stores an empty string rather than leaving the key out.
				return "";
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(next.getTriggerTime());
			return DeviceUtil.formatDateTime(cal, true);
		});
		return wrap(o);
	}

	/**
	 * Battery information from the sticky battery broadcast, plus the battery statistics dump when
	 * the platform hands one out.
	 */
	public JSONArray getBatteryJson() {
		JSONObject o = new JSONObject();
		// A null receiver only returns the current sticky battery intent without registering; when
		// it is null every battery key is left out.
		final Intent b = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		put(o, "battery_health", () -> b.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
		put(o, "battery_plugged", () -> b.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
		// The extra is in tenths of a degree: 312 becomes 31.2.
		put(o, "battery_temperature", () -> b.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
		// Scaled to a percentage with integer math: level 45 of scale 50 gives 45 * 100 / 50 = 90,
		// shown as 90%; a missing scale defaults to 100.
		put(o, "battery_level", () -> b.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / b.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%");
		put(o, "battery_technology", () -> b.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
		put(o, "battery_voltage", () -> b.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
		put(o, "battery_status", () -> b.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
		String dump;
		try {
			dump = DeviceUtil.getBatteryStatsDump();
		} catch (Throwable t) {
			// The hidden statistics API differs between platform versions and fails with an Error.
			Logger.d(TAG, "No battery statistics: " + t);
			dump = "";
		}
		final String stats = dump.trim();
		if (stats.length() > 0) {
			// One array element per line of the dump; the key is absent when the dump is empty
			// after trimming.
			put(o, "batt_usage_info", () -> new JSONArray(Arrays.asList(stats.split("\n"))));
		}
		return wrap(o);
	}

	/** Wi-Fi settings and the configured networks, the connected one with its link data. */
	public JSONArray getWifiJson() {
		JSONObject o = new JSONObject();
		final WifiManager wm = (WifiManager) service(Context.WIFI_SERVICE);
		final ConnectivityManager cm = (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
		put(o, "wifi_enabled", () -> wm.isWifiEnabled());
		put(o, "wifi_available", () -> wm.getWifiState());
		put(o, "wifi_hotspot", () -> wm.isWifiApEnabled());
		put(o, "wifi_sleep_policy", () -> global("wifi_sleep_policy"));
		put(o, "wifi_mac_address", () -> wm.getConnectionInfo().getMacAddress());
		put(o, "wifi_detailed_state", () -> cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState());
		put(o, "open_network_notification", () -> global("wifi_networks_available_notification_on"));
		put(o, "wifi_networks", () -> {
			JSONArray nets = new JSONArray();
			// The connection info identifies the connected network, whose entry alone gets the
			// link data below.
			final WifiInfo info = wm.getConnectionInfo();
			List<WifiConfiguration> configured = wm.getConfiguredNetworks();
			// A null configured list yields an empty wifi_networks array.
			for (final WifiConfiguration wc : configured == null ? new ArrayList<WifiConfiguration>() : configured) {
				JSONObject n = new JSONObject();
				put(n, "wifi_network_id", () -> wc.networkId);
				put(n, "wifi_network_ssid", () -> wc.SSID);
				put(n, "wifi_network_priority", () -> wc.priority);
				put(n, "wifi_network_status", () -> wc.status);
				// Matched by network id, so only the configured entry of the current connection
				// carries BSSID, IP, signal and speed.
				if (info != null && info.getNetworkId() == wc.networkId) {
					put(n, "wifi_network_bssid", () -> info.getBSSID());
					// formatIpAddress turns the int from getIpAddress into dotted form.
					put(n, "wifi_network_ip", () -> Formatter.formatIpAddress(info.getIpAddress()));
					put(n, "wifi_network_rssi", () -> info.getRssi());
					put(n, "wifi_network_speed", () -> info.getLinkSpeed());
					put(n, "wifi_network_connection", () -> info.getSupplicantState());
				}
				nets.put(n);
			}
			return nets;
		});
		return wrap(o);
	}

	/** Bluetooth settings and the paired devices. */
	public JSONArray getBluetoothJson() {
		JSONObject o = new JSONObject();
		// Null without Bluetooth hardware; every key then throws inside put and the section holds
		// an empty object.
		final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		put(o, "btooth_mode", () -> ba.getState());
		put(o, "btooth_name", () -> ba.getName());
		put(o, "btooth_address", () -> ba.getAddress());
		put(o, "btooth_discover", () -> ba.getScanMode());
		put(o, "btooth_devices", () -> {
			JSONArray devices = new JSONArray();
			// A failure while listing bonded devices drops the whole btooth_devices key, while a
			// failure on one device drops only that key of its entry.
			for (final BluetoothDevice d : ba.getBondedDevices()) {
				JSONObject j = new JSONObject();
				put(j, "btooth_device_name", () -> d.getName());
				put(j, "btooth_device_type", () -> d.getBluetoothClass().getDeviceClass());
				put(j, "btooth_device_address", () -> d.getAddress());
				devices.put(j);
			}
			return devices;
		});
		return wrap(o);
	}

	/** Accessibility settings and the installed accessibility services. */
	public JSONArray getAccessibilityJson() {
		JSONObject o = new JSONObject();
		final AccessibilityManager am = (AccessibilityManager) service(Context.ACCESSIBILITY_SERVICE);
		final Configuration c = context.getResources().getConfiguration();
		put(o, "access_enabled", () -> am.isEnabled());
		put(o, "touch_explore", () -> am.isTouchExplorationEnabled());
		put(o, "speak_password", () -> secure("speak_password"));
		put(o, "default_tts", () -> secure("tts_default_synth"));
		put(o, "tts_speech_rate", () -> secure("tts_default_rate"));
		put(o, "tty_mode", () -> secure("preferred_tty_mode"));
		put(o, "hearing_aid", () -> system("hearing_aid"));
		put(o, "install_web_scripts", () -> secure("accessibility_script_injection"));
		// Derived from the font scale: true only above 1.0.
		put(o, "large_text_enabled", () -> c.fontScale > 1.0f);
		put(o, "access_font_scale", () -> c.fontScale);
		put(o, "access_services", () -> {
			JSONArray services = new JSONArray();
			// Fetched once before the loop and used for the enabled flag of each installed
			// service.
			List<AccessibilityServiceInfo> enabled = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
			for (final AccessibilityServiceInfo si : am.getInstalledAccessibilityServiceList()) {
				JSONObject s = new JSONObject();
				put(s, "access_service_name", () -> si.getId());
				put(s, "access_service_enabled", () -> enabled.contains(si));
				services.put(s);
			}
			return services;
		});
		return wrap(o);
	}

	/** Developer options. */
	public JSONArray getDeveloperJson() {
		JSONObject o = new JSONObject();
		put(o, "usb_debugging", () -> global(Settings.Global.ADB_ENABLED));
		put(o, "stay_on_while_charged", () -> global(Settings.Global.STAY_ON_WHILE_PLUGGED_IN));
		put(o, "allow_mock_location", () -> secure("mock_location"));
		put(o, "show_pointer_location", () -> system("pointer_location"));
		put(o, "show_touches", () -> system("show_touches"));
		put(o, "window_animation_scale", () -> global(Settings.Global.WINDOW_ANIMATION_SCALE));
		put(o, "transition_animation_scale", () -> global(Settings.Global.TRANSITION_ANIMATION_SCALE));
		put(o, "animator_duration_scale", () -> global(Settings.Global.ANIMATOR_DURATION_SCALE));
		put(o, "finish_activities", () -> global(Settings.Global.ALWAYS_FINISH_ACTIVITIES));
		put(o, "show_anrs", () -> secure("anr_show_background"));
		put(o, "show_processes", () -> global("show_processes"));
		return wrap(o);
	}

	/** One entry per sensor. */
	public JSONArray getSensorJson() {
		JSONArray a = new JSONArray();
		// TYPE_ALL returns every sensor, each as its own entry; a device without sensors gives an
		// empty array.
		for (final Sensor s : ((SensorManager) service(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL)) {
			JSONObject o = new JSONObject();
			put(o, "sensor_name", () -> s.getName());
			put(o, "sensor_type", () -> s.getType());
			put(o, "sensor_ver", () -> s.getVersion());
			put(o, "sensor_vendor", () -> s.getVendor());
			put(o, "sensor_mindelay", () -> s.getMinDelay());
			put(o, "sensor_maxrange", () -> s.getMaximumRange());
			put(o, "sensor_power", () -> s.getPower());
			put(o, "sensor_resolution", () -> s.getResolution());
			a.put(o);
		}
		return a;
	}

	/** The parameters of each camera; none in the community version. */
	public JSONArray getCameraSettings() {
		JSONArray a = new JSONArray();
		// The community check comes first, so in that version the camera count is never queried.
		for (int i = 0; !communityVersion && i < Camera.getNumberOfCameras(); i++) {
			Camera cam = null;
			try {
				final Camera.CameraInfo ci = new Camera.CameraInfo();
				Camera.getCameraInfo(i, ci);
				// Opening can fail while another app holds the camera; the catch logs it and moves
				// on to the next camera.
				cam = Camera.open(i);
				final Camera.Parameters p = cam.getParameters();
				JSONObject o = new JSONObject();
				put(o, "cam_facing", () -> ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
				put(o, "cam_flash_mode", () -> p.getFlashMode());
				put(o, "cam_focus_mode", () -> p.getFocusMode());
				put(o, "cam_white_bal", () -> p.getWhiteBalance());
				put(o, "cam_scene_mode", () -> p.getSceneMode());
				put(o, "cam_color_effect", () -> p.getColorEffect());
				put(o, "cam_antibanding", () -> p.getAntibanding());
				put(o, "cam_jpeg_quality", () -> p.getJpegQuality());
				put(o, "cam_pic_format", () -> p.getPictureFormat());
				// Sizes are written as widthxheight, such as 1920x1080.
				put(o, "cam_pic_size", () -> p.getPictureSize().width + "x" + p.getPictureSize().height);
				put(o, "cam_prev_size", () -> p.getPreviewSize().width + "x" + p.getPreviewSize().height);
				put(o, "cam_prev_format", () -> p.getPreviewFormat());
				put(o, "cam_prev_fps", () -> p.getPreviewFrameRate());
				put(o, "cam_focal_length", () -> p.getFocalLength());
				put(o, "cam_horiz_view_ang", () -> p.getHorizontalViewAngle());
				put(o, "cam_vert_view_ang", () -> p.getVerticalViewAngle());
				put(o, "cam_expo_comp", () -> p.getExposureCompensation());
				put(o, "cam_max_expo_comp", () -> p.getMaxExposureCompensation());
				put(o, "cam_min_expo_comp", () -> p.getMinExposureCompensation());
				put(o, "cam_sup_zoom", () -> p.isZoomSupported());
				put(o, "cam_max_zoom", () -> p.getMaxZoom());
				put(o, "cam_zoom", () -> p.getZoom());
				put(o, "cam_sup_flash_modes", () -> new JSONArray(p.getSupportedFlashModes()));
				put(o, "cam_sup_focus_modes", () -> new JSONArray(p.getSupportedFocusModes()));
				put(o, "cam_sup_pic_sizes", () -> new JSONArray(sizes(p.getSupportedPictureSizes())));
				put(o, "cam_sup_prev_sizes", () -> new JSONArray(sizes(p.getSupportedPreviewSizes())));
				// Megapixels with one decimal: 4000x3000 gives 12.0.
				put(o, "cam_mp", () -> String.format(Locale.US, "%.1f", p.getPictureSize().width * (double) p.getPictureSize().height / 1e6));
				a.put(o);
			} catch (Exception e) {
				Logger.error(TAG, e);
			} finally {
				if (cam != null) {
					// Released in finally so a camera is never left open, whether its parameters
					// were read or not.
					cam.release();
				}
			}
		}
		return a;
	}

	/**
	 * Turns each size into widthxheight text for the JSON arrays.
	 */
	private static List<String> sizes(List<Camera.Size> list) {
		List<String> out = new ArrayList<String>();
		for (Camera.Size s : list) {
			out.add(s.width + "x" + s.height);
		}
		return out;
	}

	/** The high-quality recording profile of each camera; none in the community version. */
	public JSONArray getCamcorderSettings() {
		JSONArray a = new JSONArray();
		for (int i = 0; !communityVersion && i < Camera.getNumberOfCameras(); i++) {
			// Cameras without a high-quality profile are skipped, so the array may hold fewer
			// entries than there are cameras.
			if (!CamcorderProfile.hasProfile(i, CamcorderProfile.QUALITY_HIGH)) {
				continue;
			}
			final CamcorderProfile p = CamcorderProfile.get(i, CamcorderProfile.QUALITY_HIGH);
			JSONObject o = new JSONObject();
			put(o, "camc_q", () -> p.quality);
			put(o, "camc_file_format", () -> p.fileFormat);
			put(o, "camc_default_dur", () -> p.duration);
			put(o, "camc_au_br", () -> p.audioBitRate);
			put(o, "camc_au_ch", () -> p.audioChannels);
			put(o, "camc_au_co", () -> p.audioCodec);
			put(o, "camc_sr", () -> p.audioSampleRate);
			put(o, "camc_vid_br", () -> p.videoBitRate);
			put(o, "camc_vid_co", () -> p.videoCodec);
			put(o, "camc_vid_fh", () -> p.videoFrameHeight);
			put(o, "camc_vid_fw", () -> p.videoFrameWidth);
			put(o, "camc_vid_fr", () -> p.videoFrameRate);
			a.put(o);
		}
		return a;
	}

	// Applications

	/**
	 * One entry per installed application. The data and cache sizes come from the package
	 * manager's asynchronous size query and are in only when they arrived in time.
	 */
	private JSONArray collectApplications() {
		JSONArray a = new JSONArray();
		final PackageManager pm = context.getPackageManager();
		AppInfoCache cache = new AppInfoCache(context);
		// All size queries are started before any entry is built, and sizes.get(i) relies on both
		// loops walking appInfo in the same order.
		List<JSONObject> sizes = new ArrayList<JSONObject>();
		for (final ApplicationInfo ai : cache.appInfo) {
			sizes.add(DeviceUtil.getAppSizeInfo(context, ai.packageName));
		}
		for (int i = 0; i < cache.appInfo.size(); i++) {
			final ApplicationInfo ai = cache.appInfo.get(i);
			final JSONObject size = sizes.get(i);
			JSONObject o = new JSONObject();
			put(o, "app_name", () -> pm.getApplicationLabel(ai).toString());
			put(o, "app_package", () -> ai.packageName);
			// The package info is fetched separately for the name and the code, and a package
			// removed meanwhile loses both keys.
			put(o, "app_version", () -> pm.getPackageInfo(ai.packageName, 0).versionName);
			put(o, "app_vcode", () -> pm.getPackageInfo(ai.packageName, 0).versionCode);
			put(o, "app_status", () -> ai.enabled);
			put(o, "app_system", () -> (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			put(o, "app_external", () -> (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
			for (ActivityManager.RunningAppProcessInfo p : cache.procInfo == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : cache.procInfo) {
				// Matches running processes by name; when several match, the last one's importance
				// is what stays stored.
				if (p.processName.equals(ai.processName)) {
					put(o, "app_memory", () -> p.importance);
				}
			}
			// Size of the installed package file in KB as a float: 2048000 bytes give 2000.0.
			put(o, "app_code_storage", () -> new File(ai.sourceDir).length() / 1024.0f);
			put(o, "app_data_storage", () -> size.get("app_data_storage"));
			put(o, "app_cache_storage", () -> size.get("app_cache_storage"));
			a.put(o);
		}
		return a;
	}

	/** The applications for the second part, collected now unless they are at hand. */
	public synchronized JSONArray getApplications() {
		// Synchronized, so concurrent callers trigger one collection and then share the same
		// array.
		if (applications == null) {
			applications = collectApplications();
		}
		return applications;
	}

	/** True once the applications are collected. */
	public synchronized boolean hasApplications() {
		return applications != null;
	}

	/** The collected applications. */
	public synchronized JSONArray getCollectedApplications() {
		// Returns null until the applications are collected, unlike getApplications which collects
		// them.
		return applications;
	}

	/**
	 * Collects the applications and hands each to the listener, every one but the last marked to
	 * be followed by a separator.
	 */
	public void requestStats(StatsListener listener) {
		JSONArray apps = getApplications();
		for (int i = 0; i < apps.length(); i++) {
			// Example: three apps are passed with separator flags 1, 1 and 0; the third argument
			// is always 0.
			listener.onStatsReady(apps.optJSONObject(i), i < apps.length() - 1 ? 1 : 0, 0);
		}
		// Runs even for an empty list, so the listener always learns that the list is complete.
		listener.onFinished();
	}

	// Logs

	/** The main log, filtered by the log query the screen set. */
	public JSONArray getLogs() {
		return getLogEntries(logQuery, logLimit);
	}

	/**
	 * Parses the main log ("MM-DD hh:mm:ss.mmm L/Tag(pid): text") into entries. query is a logcat
	 * filter such as "*:E" or "Tag:W *:S" (null or empty keeps every line); a limit above 0 keeps
	 * only the newest entries.
	 */
	public JSONArray getLogEntries(String query, int limit) {
		LinkedList<JSONObject> entries = new LinkedList<JSONObject>();
		String log = DeviceUtil.getMainLog(context);
		for (final String line : log == null ? new String[0] : log.split("\n")) {
			// Fixed columns of the format: the time takes 0 to 17, the level letter is at 19, a
			// slash at 20 and the tag starts at 21.
			final int close = line.indexOf("): ", 21);
			// Short lines, lines starting with a dash such as logcat's buffer dividers, and lines
			// without the "): " separator are skipped.
			if (line.length() <= 21 || line.charAt(0) == '-' || close < 0) {
				continue;
			}
			final int open = line.lastIndexOf('(', close);
			// The tag ends at the last parenthesis before the separator, so "E/MyTag( 123): boom"
			// gives MyTag; without one it runs up to the separator.
			final String tag = line.substring(21, open < 21 ? close : open).trim();
			final char level = line.charAt(19);
			if (!matches(query, tag, level)) {
				continue;
			}
			JSONObject e = new JSONObject();
			// The time is the first 18 characters, and the text is everything after the "): "
			// separator, trimmed.
			put(e, "log_time", () -> line.substring(0, 18));
			put(e, "log_level", () -> String.valueOf(level));
			put(e, "log_app", () -> tag);
			put(e, "log_text", () -> line.substring(close + 3).trim());
			entries.add(e);
			// Drops the oldest entry once the cap is passed: limit 2 with entries a, b, c keeps b
			// and c.
			if (limit > 0 && entries.size() > limit) {
				entries.removeFirst();
			}
		}
		return new JSONArray(entries);
	}

	/** The first filter spec naming the tag (or "*") decides whether the level passes. */
	private static boolean matches(String query, String tag, char level) {
		if (query == null || query.trim().length() == 0) {
			return true;
		}
		// Levels in rising order; the filter compares positions in this string.
		String levels = "VDIWEFS";
		for (String spec : query.trim().split("\\s+")) {
			int colon = spec.lastIndexOf(':');
			String name = colon < 0 ? spec : spec.substring(0, colon);
			// A spec without a colon, such as "Tag", takes V as its minimum and so passes every
			// level.
			String min = colon < 0 ? "V" : spec.substring(colon + 1).toUpperCase(Locale.US);
			if (name.equals(tag) || name.equals("*")) {
				// With "Tag:W *:S": tag Tag at level E passes, since E sits at 4 and W at 3; any
				// other tag reaches *:S and fails, since S sits at 6.
				return levels.indexOf(level) >= levels.indexOf(min);
			}
		}
		// A non-empty query that names neither the tag nor * rejects the line.
		return false;
	}

	// The other sections

	/** System properties, as getprop lists them. */
	public JSONArray getSystemJson() {
		JSONObject o = new JSONObject();
		// getprop prints one property per line in the form [name]: [value].
		String out = shell == null ? null : shell.exec("getprop");
		for (String line : out == null ? new String[0] : out.split("\n")) {
			int sep = line.indexOf("]: [");
			if (line.startsWith("[") && sep > 0 && line.trim().endsWith("]")) {
				// Example: "[a.b]: [x y]" has its separator at 4, giving name a.b and value x y;
				// lines of another shape are ignored.
				final String value = line.trim().substring(sep + 4, line.trim().length() - 1);
				put(o, line.substring(1, sep), () -> value);
			}
		}
		return wrap(o);
	}

	/** Reader information: the books folder of the shared storage, one entry per book. */
	public JSONArray getKoboInfoJson() {
		JSONObject o = new JSONObject();
		// The Books folder on primary shared storage; a missing folder makes listFiles return null
		// and the section lists no items.
		final File dir = new File(Environment.getExternalStorageDirectory(), "Books");
		File[] books = dir.listFiles();
		long total = 0;
		JSONArray items = new JSONArray();
		for (final File book : books == null ? new File[0] : books) {
			// Each item's size counts the whole subtree, and the item sizes add up to the total.
			final long size = folderSize(book);
			total += size;
			JSONObject b = new JSONObject();
			put(b, "ebook_name", () -> book.getName());
			put(b, "ebook_size", () -> size(size));
			// A folder counts its direct entries only; a plain file counts as 1.
			put(b, "ebook_num_files", () -> book.isDirectory() ? book.list().length : 1);
			items.put(b);
		}
		final long all = total;
		put(o, "ebooks_dir", () -> dir.getPath());
		put(o, "ebooks_total_size", () -> size(all));
		put(o, "ebooks_items", () -> items);
		return wrap(o);
	}

	private static long folderSize(File f) {
		// Adds the entry's own length and then recurses into each child of a directory.
		long size = f.length();
		File[] children = f.isDirectory() ? f.listFiles() : null;
		for (File c : children == null ? new File[0] : children) {
			size += folderSize(c);
		}
		return size;
	}

	/** The latest location fix; empty while there is none. */
	public JSONArray getLocationJson() {
		final Location l = LocationTracker.getInstance(context).getLastLocation();
		// Without a fix the section is an empty array, not an object with empty values.
		if (l == null) {
			return new JSONArray();
		}
		JSONObject o = new JSONObject();
		put(o, "location_accuracy", () -> l.getAccuracy());
		put(o, "location_latitude", () -> l.getLatitude());
		put(o, "location_longitude", () -> l.getLongitude());
		put(o, "location_time", () -> l.getTime());
		return wrap(o);
	}

	/** The VPN profiles of the key store; only whether a password is saved, not the password. */
	public JSONArray getVpnJson() {
		JSONArray a = new JSONArray();
		KeyStore ks = KeyStore.getInstance();
		// Each profile name is read back with the VPN_ prefix put in front of it; profiles that do
		// not decode are skipped.
		for (final String key : ks.saw("VPN_")) {
			final VpnProfile p = VpnProfile.decode(key, ks.get("VPN_" + key));
			if (p == null) {
				continue;
			}
			JSONObject o = new JSONObject();
			put(o, "vpn_key", () -> key);
			put(o, "vpn_name", () -> p.name);
			put(o, "vpn_type", () -> p.type);
			put(o, "vpn_server", () -> p.server);
			put(o, "vpn_username", () -> p.username);
			// Only a boolean for whether a non-empty password is stored.
			put(o, "vpn_password", () -> p.password != null && p.password.length() > 0);
			put(o, "vpn_savelogin", () -> p.saveLogin);
			a.put(o);
		}
		return a;
	}

	/** The hardware test results that LanteMexDiagnostics returned; empty before any test ran. */
	public JSONArray getHardwareJson() {
		// The stored results object becomes the single element of the section's array.
		return testResults == null ? new JSONArray() : wrap(testResults);
	}

	/**
	 * The reader app's alarm data, which the device does not share with this app: nothing to wait
	 * for, so the callback runs at once and getKoboAlarmJson is empty.
	 */
	public void requestData(Callback callback) {
		// Runs synchronously on the caller's thread, before this method returns.
		callback.onComplete();
	}

	public JSONArray getKoboAlarmJson() {
		// Always empty, so the section is present in the data but holds no entries.
		return new JSONArray();
	}

	/** The reader app's reading mode, which the device does not share with this app: empty. */
	public JSONArray getKoboReadingModeJson() {
		// Always empty, like the alarm section.
		return new JSONArray();
	}
}
