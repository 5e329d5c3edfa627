/*
 * Provides static helpers for a device diagnostics agent: filling key-to-label maps from string
 * resources, showing one reused toast, hashing strings to SHA-1 hex, checking connectivity and
 * intent handlers, wiping the app's private data, reading logcat buffers and a battery statistics
 * dump, querying an app's cache size, and formatting dates. Both dictionary builders change a
 * caller-owned HashMap in place, and putExtendedInfo treats the "pin" key as proof it already ran
 * on that map. The state that survives between calls is the static toast, the lazily filled
 * test-number map and an app-size flag on the shared AgentState. getAppCacheSize relies on
 * getAppSizeInfo clearing that flag before it starts polling. The log readers choose a privileged
 * or plain command runner from the READ_LOGS permission check.
 */
package unnamed;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.ServiceManager;
import android.widget.Toast;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.lantemex.agent.k.R;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Utility class.
 * 
 */
public class DeviceUtil {
	
	/**
	 * Shared by all callers and filled lazily by getTestNumbers. Callers receive this live map,
	 * not a copy, so any entry a caller adds or removes stays in place for the rest of the
	 * process.
	 */
	private static HashMap testNumbers = new HashMap();
	/**
	 * One Toast kept for reuse, so a new message replaces the one on screen instead of queuing
	 * behind it. It is created on the first call and keeps the Context passed to that call.
	 */
	private static Toast toast;
	private static Lock lock = new ReentrantLock();
	
	/**
	 * Converts the specified density pixel value to the equivalent real pixels value.
	 * Uses the {@link DisplayMetrics#density} method in order to compute the value.
	 * @param context the current {@link Context}.
	 * @param dp the density pixel value to be converted.
	 * @return the pixels value.
	 */
	public static int dpToPx(Context context, int dp) {
		// density is the scale from dp to physical pixels: 1.0 on a 160 dpi baseline screen and
		// 2.0 on a screen with twice that density.
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. At
		// density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 where plain truncation would give 4. 10 dp
		// gives 15.0 + 0.5 = 15.5, which truncates to 15. For negative dp the cast truncates
		// toward zero, so rounding is not symmetric around zero.
		int pixel = (int) (dp * density + 0.5f);
		
		return pixel;
	}
	
	/**
	 * Checks if the specified intent is handled by a system receiver.
	 * 
	 * @param context the current {@link Context}.
	 * @param intent the intent to be verified.
	 * @return true if a receiver handles the intent, false otherwise.
	 */
	public static boolean isIntentHandled(Context context, String intent) {
		PackageManager manager = context.getPackageManager();
		// The string becomes the Intent action, with no data or category. MATCH_DEFAULT_ONLY keeps
		// only activities that declare CATEGORY_DEFAULT, which are the ones an implicit
		// startActivity could resolve to. Broadcast receivers and services are not part of this
		// query.
		List activeActivities = manager.queryIntentActivities(new Intent(intent), PackageManager.MATCH_DEFAULT_ONLY);
		// queryIntentActivities returns an empty list rather than null when nothing matches, and
		// the size test relies on that.
		return activeActivities.size() > 0;
	}
	
	/**
	 * Fills the dictionary with the basic field names taken from the resources.
	 */
	public static HashMap putBasicInfo(HashMap dictionary, Resources resources) {
		
		// Device Information
		dictionary.put("model", resources.getString(R.string.model));
		// Every entry maps a fixed key, which is what readers of the map look up, to a label
		// stored in a string resource. Values therefore follow the device locale while keys stay
		// the same. The map passed in is changed in place and also returned. Existing entries with
		// the same keys are overwritten without warning.
		dictionary.put("host", resources.getString(R.string.host));
		dictionary.put("hardware", resources.getString(R.string.hardware));
		dictionary.put("phone_type", resources.getString(R.string.phone_type));
		dictionary.put("kernel_version", resources.getString(R.string.kernel_version));
		dictionary.put("product_name", resources.getString(R.string.product_name));
		dictionary.put("bootloader", resources.getString(R.string.bootloader));
		// The key primary_acct is filled from R.string.primary_account. Keys and resource names do
		// not always match, so code that reads the map must use the key strings written here, not
		// the resource names.
		dictionary.put("primary_acct", resources.getString(R.string.primary_account));
		// The three uptime labels here have matching _secs keys further down, each filled from its
		// own resource.
		dictionary.put("up_time_no_sleep", resources.getString(R.string.up_time_no_sleep));
		dictionary.put("country", resources.getString(R.string.country));
		dictionary.put("device_provisioned", resources.getString(R.string.device_provisioned));
		dictionary.put("up_time_total", resources.getString(R.string.up_time_total));
		dictionary.put("device_name", resources.getString(R.string.device_name));
		dictionary.put("up_time_sleep", resources.getString(R.string.up_time_sleep));
		dictionary.put("manufacturer", resources.getString(R.string.manufacturer));
		dictionary.put("android_sdk", resources.getString(R.string.android_sdk));
		dictionary.put("rooted", resources.getString(R.string.rooted));
		dictionary.put("android_os", resources.getString(R.string.android_os));
		dictionary.put("brand", resources.getString(R.string.brand));
		dictionary.put("build_id", resources.getString(R.string.build_id));
		dictionary.put("user", resources.getString(R.string.user));		
		// These two memory keys are written again with the same resources in putExtendedInfo, so
		// calling both methods on one map, in either order, leaves the same values.
		dictionary.put("memory_total", resources.getString(R.string.memory_total));
		dictionary.put("memory_available", resources.getString(R.string.memory_available));
		
		// The numeric and name forms of the network and SIM operator are separate keys, each with
		// its own resource. Removing one does not affect the other.
		dictionary.put("network_operator_numeric", resources.getString(R.string.network_operator_numeric));
		dictionary.put("sim_operator", resources.getString(R.string.sim_operator));
		dictionary.put("network_operator", resources.getString(R.string.network_operator));
		dictionary.put("sim_operator_numeric", resources.getString(R.string.sim_operator_numeric));
		dictionary.put("imei", resources.getString(R.string.imei));
		
		// APN attributes, one label per field, plus apn_current. putExtendedInfo repeats this
		// block with identical keys and resources, so the two methods agree on every APN entry.
		dictionary.put("apn_id", resources.getString(R.string.apn_id));
		dictionary.put("apn_name", resources.getString(R.string.apn_name));
		dictionary.put("apn", resources.getString(R.string.apn));
		dictionary.put("apn_mcc", resources.getString(R.string.apn_mcc));
		dictionary.put("apn_mnc", resources.getString(R.string.apn_mnc));
		dictionary.put("apn_numeric", resources.getString(R.string.apn_numeric));
		dictionary.put("apn_user", resources.getString(R.string.apn_user));
		dictionary.put("apn_password", resources.getString(R.string.apn_password));
		dictionary.put("apn_server", resources.getString(R.string.apn_server));
		dictionary.put("apn_proxy", resources.getString(R.string.apn_proxy));
		dictionary.put("apn_port", resources.getString(R.string.apn_port));
		dictionary.put("apn_mmsproxy", resources.getString(R.string.apn_mmsproxy));
		dictionary.put("apn_mmsport", resources.getString(R.string.apn_mmsport));
		dictionary.put("apn_mmsc", resources.getString(R.string.apn_mmsc));
		dictionary.put("apn_type", resources.getString(R.string.apn_type));
		dictionary.put("apn_current", resources.getString(R.string.apn_current));
		dictionary.put("non_market_apps", resources.getString(R.string.non_market_apps));
		// The key system_permission comes from R.string.app_sys, and the three up_time_*_secs keys
		// come from resources named uptime..._secs without the inner underscores. Any renaming
		// must keep the key strings unchanged for existing readers.
		dictionary.put("system_permission", resources.getString(R.string.app_sys));
		dictionary.put("up_time_total_secs", resources.getString(R.string.uptimetotal_secs));
		dictionary.put("up_time_no_sleep_secs", resources.getString(R.string.uptimenosleep_secs));
		dictionary.put("up_time_sleep_secs", resources.getString(R.string.uptimesleep_secs));
		dictionary.put("deviceId", resources.getString(R.string.deviceId));
		dictionary.put("primary_acct_type", resources.getString(R.string.primary_account_type));
		// deviceId keeps its camel-case spelling as a key, unlike the snake_case keys around it.
		// Lookups must match that spelling exactly.
		dictionary.put("serial_number", resources.getString(R.string.serial_number));
		
		// The three storage-availability labels are added only when SDK_INT equals FROYO (API 8).
		// Both older and newer levels skip them because the test is equality, not a minimum.
		// putExtendedInfo adds primary_available and secondary_available on every level.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
			dictionary.put("reserved_available", resources.getString(R.string.reserved_available));
			dictionary.put("primary_available", resources.getString(R.string.primary_available));
			dictionary.put("secondary_available", resources.getString(R.string.secondary_available));
		}
		
		// Returns the same instance that was passed in, so the caller's reference and the return
		// value refer to one map.
		return dictionary;
	}
	
	/**
	 * Fills the map with the full set of field labels grouped by settings area, including almost
	 * every key that putBasicInfo writes. The "pin" key acts as a marker: when it is already
	 * present, the method logs and returns the map unchanged, so a second call costs one lookup
	 * and never replaces values. putBasicInfo never writes "pin", so calling it first does not
	 * block this method, and shared keys simply receive the same resource values again.
	 */
	public static HashMap putExtendedInfo(HashMap dictionary, Resources resources) {
		
		if (dictionary.containsKey("pin")) {
			// Only a debug message is produced. The caller gets the map back and cannot tell from
			// the result whether this call or an earlier one filled it.
			Logger.d("CCUtil", "Requested dictionary population but it appears that the dictionary has already been populated");
		} else {
			// User Settings
			dictionary.put("pin", resources.getString(R.string.pin));
			// Section keys ending in _settings or naming a group sit next to the field keys listed
			// under them. All of them are plain label lookups with no device query.
			dictionary.put("categories", resources.getString(R.string.categories));
			dictionary.put("access_settings", resources.getString(R.string.access_settings));
			dictionary.put("access_enabled", resources.getString(R.string.access_enabled));
			dictionary.put("speak_password", resources.getString(R.string.speak_password));
			dictionary.put("default_tts", resources.getString(R.string.default_tts));
			dictionary.put("tts_speech_rate", resources.getString(R.string.tts_speech_rate));
			dictionary.put("tty_mode", resources.getString(R.string.tty_mode));
			dictionary.put("hearing_aid", resources.getString(R.string.hearing_aid));
			dictionary.put("access_services", resources.getString(R.string.access_services));
			dictionary.put("access_service_name", resources.getString(R.string.access_service_name));
			dictionary.put("access_service_enabled", resources.getString(R.string.access_service_enabled));
			dictionary.put("touch_explore", resources.getString(R.string.touch_explore));
			dictionary.put("install_web_scripts", resources.getString(R.string.install_web_scripts));
			// The key large_text_enabled is filled from R.string.large_text_enabed. The two
			// spellings differ, so searching for one does not find the other.
			dictionary.put("large_text_enabled", resources.getString(R.string.large_text_enabed));
			dictionary.put("access_font_scale", resources.getString(R.string.access_font_scale));
			// Bluetooth labels keep the btooth_ prefix on both keys and resources. The
			// btooth_device_* keys describe single entries under btooth_devices.
			dictionary.put("btooth_settings", resources.getString(R.string.btooth_settings));
			dictionary.put("btooth_mode", resources.getString(R.string.btooth_mode));
			dictionary.put("btooth_name", resources.getString(R.string.btooth_name));
			dictionary.put("btooth_address", resources.getString(R.string.btooth_address));
			dictionary.put("btooth_discover", resources.getString(R.string.btooth_discover));
			dictionary.put("btooth_discover_timeout", resources.getString(R.string.btooth_discover_timeout));
			dictionary.put("btooth_devices", resources.getString(R.string.btooth_devices));
			dictionary.put("btooth_device_name", resources.getString(R.string.btooth_device_name));
			dictionary.put("btooth_device_type", resources.getString(R.string.btooth_device_type));
			dictionary.put("btooth_device_address", resources.getString(R.string.btooth_device_address));
			// Wi-Fi labels: the wifi_network_* keys describe one network entry under
			// wifi_networks, while the others describe the adapter as a whole.
			dictionary.put("wifi_settings", resources.getString(R.string.wifi_settings));
			dictionary.put("wifi_hotspot", resources.getString(R.string.wifi_hotspot));
			dictionary.put("wifi_available", resources.getString(R.string.wifi_available));
			dictionary.put("wifi_enabled", resources.getString(R.string.wifi_enabled));
			dictionary.put("wifi_sleep_policy", resources.getString(R.string.wifi_sleep_policy));
			dictionary.put("wifi_mac_address", resources.getString(R.string.wifi_mac_address));
			dictionary.put("wifi_detailed_state", resources.getString(R.string.wifi_detailed_state));
			dictionary.put("wifi_networks", resources.getString(R.string.wifi_networks));
			dictionary.put("wifi_network_id", resources.getString(R.string.wifi_network_id));
			dictionary.put("wifi_network_ip", resources.getString(R.string.wifi_network_ip));
			dictionary.put("wifi_network_priority", resources.getString(R.string.wifi_network_priority));
			dictionary.put("wifi_network_ssid", resources.getString(R.string.wifi_network_ssid));
			dictionary.put("wifi_network_connection", resources.getString(R.string.wifi_network_connection));
			dictionary.put("wifi_network_rssi", resources.getString(R.string.wifi_network_rssi));
			dictionary.put("wifi_network_speed", resources.getString(R.string.wifi_network_speed));
			dictionary.put("wifi_network_status", resources.getString(R.string.wifi_network_status));
			dictionary.put("wifi_network_bssid", resources.getString(R.string.wifi_network_bssid));
			// Audio routing and mode labels. They are paired one to one with resources of the same
			// name, so key and resource stay in step here.
			dictionary.put("audio_settings", resources.getString(R.string.audio_settings));
			dictionary.put("ringer_mode", resources.getString(R.string.ringer_mode));
			dictionary.put("vibrate_mode", resources.getString(R.string.vibrate_mode));
			dictionary.put("silent_mode", resources.getString(R.string.silent_mode));
			dictionary.put("music_active", resources.getString(R.string.music_active));
			dictionary.put("route_to_btooth", resources.getString(R.string.route_to_btooth));
			dictionary.put("speakerphone_mode", resources.getString(R.string.speakerphone_mode));
			dictionary.put("wired_headset_mode", resources.getString(R.string.wired_headset_mode));
			dictionary.put("mic_mute_mode", resources.getString(R.string.mic_mute_mode));
			// One volume label per audio stream, with volume_settings as the group key. Adding a
			// stream needs both a key here and a matching resource.
			dictionary.put("volume_settings", resources.getString(R.string.volume_settings));
			dictionary.put("system_volume", resources.getString(R.string.system_volume));
			dictionary.put("music_volume", resources.getString(R.string.music_volume));
			dictionary.put("call_volume", resources.getString(R.string.call_volume));
			dictionary.put("ring_volume", resources.getString(R.string.ring_volume));
			dictionary.put("dtmf_volume", resources.getString(R.string.dtmf_volume));
			dictionary.put("alarm_volume", resources.getString(R.string.alarm_volume));
			dictionary.put("notification_volume", resources.getString(R.string.notification_volume));
			dictionary.put("bluetooth_volume", resources.getString(R.string.bluetooth_volume));
			// Display and configuration labels: orientation, size, layout, UI mode and density,
			// all grouped under display_settings.
			dictionary.put("display_settings", resources.getString(R.string.display_settings));
			dictionary.put("screen_brightness", resources.getString(R.string.screen_brightness));
			dictionary.put("screen_brightness_mode", resources.getString(R.string.screen_brightness_mode));
			dictionary.put("screen_auto_rotate", resources.getString(R.string.screen_auto_rotate));
			dictionary.put("screen_off_timeout", resources.getString(R.string.screen_off_timeout));
			dictionary.put("language", resources.getString(R.string.language));
			dictionary.put("font_scale", resources.getString(R.string.font_scale));
			dictionary.put("screen_orientation", resources.getString(R.string.screen_orientation));
			dictionary.put("screen_height", resources.getString(R.string.screen_height));
			dictionary.put("screen_width", resources.getString(R.string.screen_width));
			dictionary.put("screen_width_min", resources.getString(R.string.screen_width_min));
			dictionary.put("screen_layout_long", resources.getString(R.string.screen_layout_long));
			dictionary.put("screen_layout_size", resources.getString(R.string.screen_layout_size));
			dictionary.put("ui_mode_night", resources.getString(R.string.ui_mode_night));
			dictionary.put("ui_mode_type", resources.getString(R.string.ui_mode_type));
			dictionary.put("density", resources.getString(R.string.density));
			dictionary.put("pulse_noti_light", resources.getString(R.string.pulse_noti_light));
			// Text input, keyboard, navigation and touchscreen labels grouped under
			// input_settings, plus input method and voice recognition entries.
			dictionary.put("input_settings", resources.getString(R.string.input_settings));
			dictionary.put("text_auto_capitalize", resources.getString(R.string.text_auto_capitalize));
			dictionary.put("text_auto_punctuate", resources.getString(R.string.text_auto_punctuate));
			dictionary.put("text_auto_replace", resources.getString(R.string.text_auto_replace));
			dictionary.put("text_show_password", resources.getString(R.string.text_show_password));
			dictionary.put("haptic_mode", resources.getString(R.string.haptic_mode));
			dictionary.put("hard_keyboard_hidden", resources.getString(R.string.hard_keyboard_hidden));
			dictionary.put("keyboard_hidden", resources.getString(R.string.keyboard_hidden));
			dictionary.put("keyboard_type", resources.getString(R.string.keyboard_type));
			dictionary.put("navigation_type", resources.getString(R.string.navigation_type));
			dictionary.put("navigation_hidden", resources.getString(R.string.navigation_hidden));
			dictionary.put("touchscreen_type", resources.getString(R.string.touchscreen_type));
			dictionary.put("input_methods", resources.getString(R.string.input_methods));
			dictionary.put("input_method_default", resources.getString(R.string.input_method_default));
			dictionary.put("input_method_enabled", resources.getString(R.string.input_method_enabled));
			dictionary.put("voice_recognition_service", resources.getString(R.string.voice_recognition_service));
			dictionary.put("pointer_speed", resources.getString(R.string.pointer_speed));
			dictionary.put("long_press_time", resources.getString(R.string.long_press_time));

			// Device Information
			dictionary.put("device_info", resources.getString(R.string.device_info));
			// The device information keys repeat those from putBasicInfo with the same resources,
			// so the order in which the two methods run does not change these values. device_info
			// is written only by this method.
			dictionary.put("model", resources.getString(R.string.model));
			dictionary.put("hardware", resources.getString(R.string.hardware));
			dictionary.put("rooted", resources.getString(R.string.rooted));
			dictionary.put("android_sdk", resources.getString(R.string.android_sdk));
			dictionary.put("product_name", resources.getString(R.string.product_name));
			dictionary.put("host", resources.getString(R.string.host));
			dictionary.put("build_id", resources.getString(R.string.build_id));
			dictionary.put("country", resources.getString(R.string.country));
			dictionary.put("bootloader", resources.getString(R.string.bootloader));
			dictionary.put("kernel_version", resources.getString(R.string.kernel_version));
			dictionary.put("manufacturer", resources.getString(R.string.manufacturer));
			dictionary.put("device_name", resources.getString(R.string.device_name));
			dictionary.put("brand", resources.getString(R.string.brand));
			dictionary.put("android_os", resources.getString(R.string.android_os));
			dictionary.put("user", resources.getString(R.string.user));		
			dictionary.put("phone_type", resources.getString(R.string.phone_type));
			dictionary.put("device_provisioned", resources.getString(R.string.device_provisioned));
			dictionary.put("primary_acct", resources.getString(R.string.primary_account));
			dictionary.put("up_time_total", resources.getString(R.string.up_time_total));
			dictionary.put("up_time_no_sleep", resources.getString(R.string.up_time_no_sleep));
			dictionary.put("up_time_sleep", resources.getString(R.string.up_time_sleep));

			// Mobile Settings
			dictionary.put("mobile_settings", resources.getString(R.string.mobile_settings));
			// Mobile, SIM and cell identification labels. gsm_* and cdma_* keys sit side by side,
			// and nearby_cell_* keys describe entries under cell_towers.
			dictionary.put("call_settings", resources.getString(R.string.call_settings));
			dictionary.put("data_roaming", resources.getString(R.string.data_roaming));
			dictionary.put("mobile_connect_status", resources.getString(R.string.mobile_connect_status));
			dictionary.put("mobile_connect_available", resources.getString(R.string.mobile_connect_available));
			dictionary.put("sim_operator", resources.getString(R.string.sim_operator));
			dictionary.put("gsm_cell_id", resources.getString(R.string.gsm_cell_id));
			dictionary.put("gsm_tower_latitude", resources.getString(R.string.gsm_tower_latitude));
			dictionary.put("gsm_tower_longitude", resources.getString(R.string.gsm_tower_longitude));
			dictionary.put("operator_name", resources.getString(R.string.operator_name));
			dictionary.put("software_version", resources.getString(R.string.software_version));
			dictionary.put("sim_country_code", resources.getString(R.string.sim_country_code));
			dictionary.put("gsm_area_code", resources.getString(R.string.gsm_area_code));
			dictionary.put("imei", resources.getString(R.string.imei));
			dictionary.put("esn", resources.getString(R.string.esn));
			dictionary.put("cdma_basestation_id", resources.getString(R.string.cdma_basestation_id));
			dictionary.put("cdma_basestation_latitude", resources.getString(R.string.cdma_basestation_latitude));
			dictionary.put("cdma_basestation_longitude", resources.getString(R.string.cdma_basestation_longitude));
			dictionary.put("cell_towers", resources.getString(R.string.cell_towers));
			dictionary.put("primary_scrambling_code", resources.getString(R.string.primary_scrambling_code));
			dictionary.put("nearby_cell_id", resources.getString(R.string.nearby_cell_id));
			dictionary.put("nearby_cell_area_code", resources.getString(R.string.nearby_cell_area_code));
			dictionary.put("nearby_cell_network_type", resources.getString(R.string.nearby_cell_network_type));
			dictionary.put("nearby_cell_dbm", resources.getString(R.string.nearby_cell_dbm));
			dictionary.put("phone_number", resources.getString(R.string.phone_number));
			dictionary.put("subscriber_id", resources.getString(R.string.subscriber_id));
			dictionary.put("voicemail_number", resources.getString(R.string.voicemail_number));
			dictionary.put("sim_serial_number", resources.getString(R.string.sim_serial_number));
			dictionary.put("sim_status", resources.getString(R.string.sim_status));
			dictionary.put("sim_lock", resources.getString(R.string.sim_lock));
			dictionary.put("failed_sms", resources.getString(R.string.failed_sms));

			// Connection Settings
			dictionary.put("connection_settings", resources.getString(R.string.connection_settings));
			// NFC labels plus airplane_mode, which comes before the APN block that repeats the
			// putBasicInfo APN keys.
			dictionary.put("nfc_mode", resources.getString(R.string.nfc_mode));
			dictionary.put("nfc_status", resources.getString(R.string.nfc_status));
			dictionary.put("nfc_androidbeam", resources.getString(R.string.nfc_androidbeam));
			dictionary.put("nfc_port", resources.getString(R.string.nfc_port));
			dictionary.put("airplane_mode", resources.getString(R.string.airplane_mode));
			dictionary.put("apn_settings", resources.getString(R.string.apn_settings));
			// Same APN keys and resources as in putBasicInfo. Changing one list without the other
			// would make the two methods disagree.
			dictionary.put("apn_id", resources.getString(R.string.apn_id));
			dictionary.put("apn_name", resources.getString(R.string.apn_name));
			dictionary.put("apn", resources.getString(R.string.apn));
			dictionary.put("apn_mcc", resources.getString(R.string.apn_mcc));
			dictionary.put("apn_mnc", resources.getString(R.string.apn_mnc));
			dictionary.put("apn_numeric", resources.getString(R.string.apn_numeric));
			dictionary.put("apn_user", resources.getString(R.string.apn_user));
			dictionary.put("apn_password", resources.getString(R.string.apn_password));
			dictionary.put("apn_server", resources.getString(R.string.apn_server));
			dictionary.put("apn_proxy", resources.getString(R.string.apn_proxy));
			dictionary.put("apn_port", resources.getString(R.string.apn_port));
			dictionary.put("apn_mmsproxy", resources.getString(R.string.apn_mmsproxy));
			dictionary.put("apn_mmsport", resources.getString(R.string.apn_mmsport));
			dictionary.put("apn_mmsc", resources.getString(R.string.apn_mmsc));
			dictionary.put("apn_type", resources.getString(R.string.apn_type));
			dictionary.put("apn_current", resources.getString(R.string.apn_current));
			dictionary.put("location_services", resources.getString(R.string.location_services));
			// Location provider labels, followed by data-state, service-state and signal labels
			// for the mobile connection.
			dictionary.put("location_network", resources.getString(R.string.location_network));
			dictionary.put("location_gps", resources.getString(R.string.location_gps));
			dictionary.put("network_type", resources.getString(R.string.network_type));
			dictionary.put("data_activity", resources.getString(R.string.data_activity));
			dictionary.put("data_state", resources.getString(R.string.data_state));
			dictionary.put("airplane_mode_radios", resources.getString(R.string.airplane_mode_radios));
			dictionary.put("network_selection", resources.getString(R.string.network_selection));		
			dictionary.put("emergency_only", resources.getString(R.string.emergency_only));
			dictionary.put("currently_roaming", resources.getString(R.string.currently_roaming));
			dictionary.put("service_state", resources.getString(R.string.service_state));
			dictionary.put("signal_dbm", resources.getString(R.string.signal_dbm));
			dictionary.put("signal_asu", resources.getString(R.string.signal_asu));
			// The key call_forward is filled from R.string.call_foward. The key spelling is the
			// one readers depend on.
			dictionary.put("call_forward", resources.getString(R.string.call_foward));
			dictionary.put("message_waiting", resources.getString(R.string.message_waiting));
			dictionary.put("incall_power_button_behavior", resources.getString(R.string.incall_power_button_behavior));
			// The conn_* keys are the fields listed under active_conn, including the owning
			// package and app name for each entry.
			dictionary.put("active_conn", resources.getString(R.string.active_conn));
			dictionary.put("conn_protocol", resources.getString(R.string.conn_protocol));
			dictionary.put("conn_status", resources.getString(R.string.conn_status));
			dictionary.put("conn_uid", resources.getString(R.string.conn_uid));
			dictionary.put("conn_pkg_name", resources.getString(R.string.conn_pkg_name));
			dictionary.put("conn_r_ip", resources.getString(R.string.conn_r_ip));
			dictionary.put("conn_r_port", resources.getString(R.string.conn_r_port));
			dictionary.put("conn_l_ip", resources.getString(R.string.conn_l_ip));
			dictionary.put("conn_l_port", resources.getString(R.string.conn_l_port));
			dictionary.put("conn_app_name", resources.getString(R.string.conn_app_name));

			// Account Settings
			dictionary.put("accounts", resources.getString(R.string.accounts));
			// account_sync_ keeps its trailing underscore as a key, and R.string.account_sync has
			// none. Readers must use the key exactly as written.
			dictionary.put("account_name", resources.getString(R.string.account_name));
			dictionary.put("account_sync_", resources.getString(R.string.account_sync));
			dictionary.put("account_type", resources.getString(R.string.account_type));
			dictionary.put("account_hash", resources.getString(R.string.account_hash));

			// Log Information
			dictionary.put("logs", resources.getString(R.string.logs));
			// Log entry labels grouped under logs: text, app, time and level.
			dictionary.put("log_text", resources.getString(R.string.log_text));
			dictionary.put("log_app", resources.getString(R.string.log_app));
			dictionary.put("log_time", resources.getString(R.string.log_time));
			dictionary.put("log_level", resources.getString(R.string.log_level));		

			// Storage Information
			dictionary.put("storage_info", resources.getString(R.string.storage_info));
			// Storage area labels, followed by the dir_* keys for standard directories and for the
			// per-directory size fields listed under directory_sizes.
			dictionary.put("usb_mass_storage", resources.getString(R.string.usb_mass_storage));
			dictionary.put("media_storage", resources.getString(R.string.media_storage));
			dictionary.put("external_usb_storage", resources.getString(R.string.external_usb_storage));
			dictionary.put("downloads_storage", resources.getString(R.string.downloads_storage));
			dictionary.put("audio_storage", resources.getString(R.string.audio_storage));
			dictionary.put("pics_vids_storage", resources.getString(R.string.pics_vids_storage));
			dictionary.put("directories", resources.getString(R.string.directories));
			dictionary.put("dir_root", resources.getString(R.string.dir_root));
			dictionary.put("dir_data", resources.getString(R.string.dir_data));
			dictionary.put("dir_cache", resources.getString(R.string.dir_cache));
			dictionary.put("dir_alarms", resources.getString(R.string.dir_alarms));
			dictionary.put("dir_dcim", resources.getString(R.string.dir_dcim));
			dictionary.put("dir_downloads", resources.getString(R.string.dir_downloads));
			dictionary.put("dir_movies", resources.getString(R.string.dir_movies));
			dictionary.put("dir_music", resources.getString(R.string.dir_music));
			dictionary.put("dir_notifications", resources.getString(R.string.dir_notifications));
			dictionary.put("dir_pictures", resources.getString(R.string.dir_pictures));
			dictionary.put("dir_podcasts", resources.getString(R.string.dir_podcasts));
			dictionary.put("dir_ringtones", resources.getString(R.string.dir_ringtones));
			dictionary.put("directory_sizes", resources.getString(R.string.directory_sizes));
			dictionary.put("dir_name", resources.getString(R.string.dir_name));
			dictionary.put("dir_path", resources.getString(R.string.dir_path));
			dictionary.put("dir_used_percent", resources.getString(R.string.dir_used_percent));
			dictionary.put("dir_total", resources.getString(R.string.dir_total));
			dictionary.put("dir_used", resources.getString(R.string.dir_used));
			dictionary.put("dir_free", resources.getString(R.string.dir_free));
			
			// Battery Status
			dictionary.put("battery_awake_time", resources.getString(R.string.battery_awake_time));
			// Battery state labels grouped under battery_info, plus awake and on-time labels.
			dictionary.put("battery_plugin_wake_time", resources.getString(R.string.battery_plugin_wake_time));
			dictionary.put("battery_on_time", resources.getString(R.string.battery_on_time));
			dictionary.put("battery_info", resources.getString(R.string.battery_info));
			dictionary.put("battery_health", resources.getString(R.string.battery_health));
			dictionary.put("battery_plugged", resources.getString(R.string.battery_plugged));
			dictionary.put("battery_temperature", resources.getString(R.string.battery_temperature));
			dictionary.put("battery_level",resources.getString(R.string.battery_level));
			dictionary.put("battery_technology", resources.getString(R.string.battery_technology));
			dictionary.put("battery_voltage", resources.getString(R.string.battery_voltage));
			dictionary.put("battery_status", resources.getString(R.string.battery_status));
			
			// Battery usage labels. The key batt_usg_cputotal_secs reads
			// R.string.batt_usg_cput_secs, the same resource that the batt_usg_cput_secs key reads
			// further down, so both keys hold the same text.
			dictionary.put("batt_usage_info", resources.getString(R.string.batt_usage_info));
			dictionary.put("batt_usg_wl", resources.getString(R.string.batt_usg_wl));
			dictionary.put("batt_usg_proc_name", resources.getString(R.string.batt_usg_proc_name));
			dictionary.put("batt_usg_pwr", resources.getString(R.string.batt_usg_pwr));
			dictionary.put("batt_usg_app", resources.getString(R.string.batt_usg_app));
			dictionary.put("batt_usg_gpst", resources.getString(R.string.batt_usg_gpst));
			dictionary.put("batt_usg_percent", resources.getString(R.string.batt_usg_percent));
			dictionary.put("batt_usg_cput", resources.getString(R.string.batt_usg_cput));
			dictionary.put("batt_usg_cpu_total", resources.getString(R.string.batt_usg_cpu_total));
			dictionary.put("batt_usg_cputotal_secs", resources.getString(R.string.batt_usg_cput_secs));
			dictionary.put("batt_usg_package_name", resources.getString(R.string.batt_usg_package_name));
			dictionary.put("batt_usg_total_pwr", resources.getString(R.string.batt_usg_total_pwr));

			// CPU & Memory Info
			dictionary.put("cpu_info", resources.getString(R.string.cpu_info));
			// CPU labels grouped under cpu_info, including both ABI fields and the board name.
			dictionary.put("cpu_idle", resources.getString(R.string.cpu_idle));
			dictionary.put("cpu_usage", resources.getString(R.string.cpu_usage));
			dictionary.put("cpu_abi", resources.getString(R.string.cpu_abi));
			dictionary.put("cpu_abi2", resources.getString(R.string.cpu_abi2));
			dictionary.put("cpu_board", resources.getString(R.string.cpu_board));
			
			dictionary.put("memory_info", resources.getString(R.string.memory_info));
			// Memory keys repeat the ones from putBasicInfo, with memory_low and the memory_info
			// group key added only here.
			dictionary.put("memory_total", resources.getString(R.string.memory_total));
			dictionary.put("memory_available", resources.getString(R.string.memory_available));
			dictionary.put("memory_low", resources.getString(R.string.memory_low));
			
			// Activity Manager Data
			dictionary.put("foreground_app", resources.getString(R.string.foreground_app));
			// One label for each process importance bucket reported by the activity manager.
			dictionary.put("visible_app", resources.getString(R.string.visible_app));
			dictionary.put("secondary_server", resources.getString(R.string.secondary_server));
			dictionary.put("hidden_app", resources.getString(R.string.hidden_app));
			dictionary.put("content_provider", resources.getString(R.string.content_provider));
			dictionary.put("empty_app", resources.getString(R.string.empty_app));
			
			// Application Info
			
			dictionary.put("applications", resources.getString(R.string.applications));
			// Per-application labels. The string app_cache_storage is also the JSON field name
			// that getAppCacheSize reads, although that value comes from a different object.
			dictionary.put("app_system", resources.getString(R.string.app_system));
			dictionary.put("app_external", resources.getString(R.string.app_external));
			dictionary.put("app_memory", resources.getString(R.string.app_memory));
			dictionary.put("app_package", resources.getString(R.string.app_package));
			dictionary.put("app_version", resources.getString(R.string.app_version));
			dictionary.put("app_total_storage", resources.getString(R.string.app_total_storage));
			dictionary.put("app_data_storage", resources.getString(R.string.app_data_storage));
			dictionary.put("app_cache_storage", resources.getString(R.string.app_cache_storage));
			dictionary.put("app_code_storage", resources.getString(R.string.app_code_storage));
			dictionary.put("app_name", resources.getString(R.string.app_name));
			dictionary.put("app_status", resources.getString(R.string.app_status));
			dictionary.put("app_vcode", resources.getString(R.string.app_vcode));

			// Camera Info
			dictionary.put("camera_settings", resources.getString(R.string.camera_settings));
			// Camera parameter labels: the current value keys first, then the cam_sup_* keys. Each
			// key matches its resource name except where noted below.
			dictionary.put("cam_facing", resources.getString(R.string.cam_facing));
			dictionary.put("cam_antibanding", resources.getString(R.string.cam_antibanding));
			dictionary.put("cam_expo_lock", resources.getString(R.string.cam_expo_lock));
			dictionary.put("cam_white_bal_lock", resources.getString(R.string.cam_white_bal_lock));
			dictionary.put("cam_color_effect", resources.getString(R.string.cam_color_effect));
			dictionary.put("cam_expo_comp", resources.getString(R.string.cam_expo_comp));
			dictionary.put("cam_expo_comp_step", resources.getString(R.string.cam_expo_comp_step));
			dictionary.put("cam_flash_mode", resources.getString(R.string.cam_flash_mode));
			dictionary.put("cam_focal_length", resources.getString(R.string.cam_focal_length));
			dictionary.put("cam_focus_near", resources.getString(R.string.cam_focus_near));
			dictionary.put("cam_focus_optimal", resources.getString(R.string.cam_focus_optimal));
			dictionary.put("cam_focus_far", resources.getString(R.string.cam_focus_far));
			dictionary.put("cam_focus_area", resources.getString(R.string.cam_focus_area));
			dictionary.put("cam_focus_mode", resources.getString(R.string.cam_focus_mode));
			dictionary.put("cam_horiz_view_ang", resources.getString(R.string.cam_horiz_view_ang));
			dictionary.put("cam_jpeg_quality", resources.getString(R.string.cam_jpeg_quality));
			dictionary.put("cam_thumb_quality", resources.getString(R.string.cam_thumb_quality));
			dictionary.put("cam_thumb_size", resources.getString(R.string.cam_thumb_size));
			dictionary.put("cam_max_expo_comp", resources.getString(R.string.cam_max_expo_comp));
			dictionary.put("cam_max_faces", resources.getString(R.string.cam_max_faces));
			dictionary.put("cam_max_focus_area", resources.getString(R.string.cam_max_focus_area));
			dictionary.put("cam_max_meter_area", resources.getString(R.string.cam_max_meter_area));
			dictionary.put("cam_max_zoom", resources.getString(R.string.cam_max_zoom));
			dictionary.put("cam_meter_area", resources.getString(R.string.cam_meter_area));
			dictionary.put("cam_min_expo_comp", resources.getString(R.string.cam_min_expo_comp));
			dictionary.put("cam_pic_format", resources.getString(R.string.cam_pic_format));
			dictionary.put("cam_pic_size", resources.getString(R.string.cam_pic_size));
			dictionary.put("cam_prev_vid_pref_size", resources.getString(R.string.cam_prev_vid_pref_size));
			dictionary.put("cam_prev_format", resources.getString(R.string.cam_prev_format));
			dictionary.put("cam_prev_fps_max_range", resources.getString(R.string.cam_prev_fps_max_range));
			dictionary.put("cam_prev_fps_min_range", resources.getString(R.string.cam_prev_fps_min_range));
			dictionary.put("cam_prev_fps", resources.getString(R.string.cam_prev_fps));
			dictionary.put("cam_prev_size", resources.getString(R.string.cam_prev_size));
			dictionary.put("cam_scene_mode", resources.getString(R.string.cam_scene_mode));
			dictionary.put("cam_vert_view_ang", resources.getString(R.string.cam_vert_view_ang));
			dictionary.put("cam_vid_stabilize", resources.getString(R.string.cam_vid_stabilize));
			dictionary.put("cam_white_bal", resources.getString(R.string.cam_white_bal));
			dictionary.put("cam_zoom", resources.getString(R.string.cam_zoom));
			dictionary.put("cam_zoom_ratios", resources.getString(R.string.cam_zoom_ratios));
			dictionary.put("cam_sup_expo_lock", resources.getString(R.string.cam_sup_expo_lock));
			dictionary.put("cam_sup_white_bal_lock", resources.getString(R.string.cam_sup_white_bal_lock));
			dictionary.put("cam_sup_smooth_zoom", resources.getString(R.string.cam_sup_smooth_zoom));
			dictionary.put("cam_sup_vid_snapshot", resources.getString(R.string.cam_sup_vid_snapshot));
			// The key cam_sup_video_stabilize is filled from R.string.cam_sup_vid_stabilize. Key
			// and resource spellings differ.
			dictionary.put("cam_sup_video_stabilize", resources.getString(R.string.cam_sup_vid_stabilize));
			dictionary.put("cam_sup_zoom", resources.getString(R.string.cam_sup_zoom));
			dictionary.put("cam_sup_antibanding", resources.getString(R.string.cam_sup_antibanding));
			dictionary.put("cam_sup_color_effects", resources.getString(R.string.cam_sup_color_effects));
			dictionary.put("cam_sup_flash_modes", resources.getString(R.string.cam_sup_flash_modes));
			dictionary.put("cam_sup_focus_modes", resources.getString(R.string.cam_sup_focus_modes));
			dictionary.put("cam_sup_thumb_sizes", resources.getString(R.string.cam_sup_thumb_sizes));
			dictionary.put("cam_sup_pic_formats", resources.getString(R.string.cam_sup_pic_formats));
			dictionary.put("cam_sup_pic_sizes", resources.getString(R.string.cam_sup_pic_sizes));
			dictionary.put("cam_sup_prev_formats", resources.getString(R.string.cam_sup_prev_formats));
			dictionary.put("cam_sup_prev_fps", resources.getString(R.string.cam_sup_prev_fps));
			dictionary.put("cam_sup_prev_sizes", resources.getString(R.string.cam_sup_prev_sizes));
			dictionary.put("cam_sup_scene_modes", resources.getString(R.string.cam_sup_scene_modes));
			dictionary.put("cam_sup_white_bals", resources.getString(R.string.cam_sup_white_bals));
			dictionary.put("cam_sup_vid_sizes", resources.getString(R.string.cam_sup_vid_sizes));

			// Megapixels Computation
			dictionary.put("cam_mp", resources.getString(R.string.cam_mp));

			// Data Backup Settings
			dictionary.put("backup_settings", resources.getString(R.string.backup_settings));
			// Backup labels grouped under backup_settings.
			dictionary.put("backup_provisioned", resources.getString(R.string.backup_provisioned));
			dictionary.put("backup_enabled", resources.getString(R.string.backup_enabled));
			dictionary.put("backup_transport", resources.getString(R.string.backup_transport));
			dictionary.put("backup_auto_restore", resources.getString(R.string.backup_auto_restore));
			// Security Settings
			dictionary.put("security_settings", resources.getString(R.string.security_settings));
			// Lock sound keys written here are written again with the same resources further down
			// under lock_sound_settings. The later write leaves the values unchanged.
			dictionary.put("lock_sound", resources.getString(R.string.lock_sound));
			dictionary.put("lock_sound_enabled", resources.getString(R.string.lock_sound_enabled));
			dictionary.put("unlock_sound", resources.getString(R.string.unlock_sound));
			dictionary.put("lock_pattern_enabled", resources.getString(R.string.lock_pattern_enabled));
			dictionary.put("lock_pattern_feedback", resources.getString(R.string.lock_pattern_feedback));
			dictionary.put("lock_pattern_visible", resources.getString(R.string.lock_pattern_visible));
			dictionary.put("lock_owner_info", resources.getString(R.string.lock_owner_info));
			dictionary.put("lock_owner_info_enabled", resources.getString(R.string.lock_owner_info_enabled));
			dictionary.put("lock_timeout", resources.getString(R.string.lock_timeout));
			dictionary.put("non_market_apps", resources.getString(R.string.non_market_apps));

			// Device Admin Settings
			dictionary.put("device_admins", resources.getString(R.string.device_admins));
			// Device admin labels. The policy_* keys name the individual policies listed under
			// used_policies.
			dictionary.put("admin_name", resources.getString(R.string.admin_name));
			dictionary.put("user_visible", resources.getString(R.string.user_visible));
			dictionary.put("password_quality", resources.getString(R.string.password_quality));
			dictionary.put("max_failed_password_attempts", resources.getString(R.string.max_failed_password_attempts));
			dictionary.put("storage_encryption", resources.getString(R.string.storage_encryption));
			dictionary.put("storage_encryption_status", resources.getString(R.string.storage_encryption_status));
			dictionary.put("camera_disabled", resources.getString(R.string.camera_disabled));
			dictionary.put("used_policies", resources.getString(R.string.used_policies));
			dictionary.put("policy_force_lock", resources.getString(R.string.policy_force_lock));
			dictionary.put("policy_limit_password", resources.getString(R.string.policy_limit_password));
			dictionary.put("policy_reset_password", resources.getString(R.string.policy_reset_password));
			dictionary.put("policy_sets_global_proxy", resources.getString(R.string.policy_sets_global_proxy));
			dictionary.put("policy_watch_login", resources.getString(R.string.policy_watch_login));
			dictionary.put("policy_wipe_data", resources.getString(R.string.policy_wipe_data));
			dictionary.put("policy_encrypted_storage", resources.getString(R.string.policy_encrypted_storage));
			dictionary.put("policy_expire_password", resources.getString(R.string.policy_expire_password));
			dictionary.put("policy_disable_camera", resources.getString(R.string.policy_disable_camera));

			// Date & Time Settings
			dictionary.put("date_time_settings", resources.getString(R.string.date_time_settings));
			// Date, time and time zone labels grouped under date_time_settings, including
			// next_alarm.
			dictionary.put("ntp_time", resources.getString(R.string.ntp_time));
			dictionary.put("sys_time", resources.getString(R.string.sys_time));
			dictionary.put("auto_set_time", resources.getString(R.string.auto_set_time));
			dictionary.put("auto_timezone", resources.getString(R.string.auto_timezone));
			dictionary.put("time_format", resources.getString(R.string.time_format));
			dictionary.put("date_format", resources.getString(R.string.date_format));
			dictionary.put("current_date_time", resources.getString(R.string.current_date_time));
			dictionary.put("current_timezone", resources.getString(R.string.current_timezone));
			dictionary.put("timezone_offset", resources.getString(R.string.timezone_offset));
			dictionary.put("daylight_saving", resources.getString(R.string.daylight_saving));
			dictionary.put("next_alarm", resources.getString(R.string.next_alarm));

			// Developer Settings
			dictionary.put("developer_settings", resources.getString(R.string.developer_settings));
			dictionary.put("show_pointer_location", resources.getString(R.string.show_pointer_location));
			dictionary.put("show_touches", resources.getString(R.string.show_touches));
			dictionary.put("window_animation_scale", resources.getString(R.string.window_animation_scale));
			// The key transition_animation_scale reads R.string.trasition_animation_scale, and
			// stay_on_while_charged below reads R.string.stay_on_while_plugged. The keys are what
			// readers match.
			dictionary.put("transition_animation_scale", resources.getString(R.string.trasition_animation_scale));
			dictionary.put("allow_mock_location", resources.getString(R.string.allow_mock_location));
			dictionary.put("finish_activities", resources.getString(R.string.finish_activities));
			dictionary.put("show_anrs", resources.getString(R.string.show_anrs));
			dictionary.put("usb_debugging", resources.getString(R.string.usb_debugging));
			dictionary.put("stay_on_while_charged", resources.getString(R.string.stay_on_while_plugged));
			dictionary.put("show_processes", resources.getString(R.string.show_processes));
			dictionary.put("animator_duration_scale", resources.getString(R.string.animator_duration_scale));

			// Sensor Information
			dictionary.put("sensor_settings", resources.getString(R.string.sensor_settings));
			// Per-sensor labels grouped under sensor_settings.
			dictionary.put("sensor_name", resources.getString(R.string.sensor_name));
			dictionary.put("sensor_type", resources.getString(R.string.sensor_type));
			dictionary.put("sensor_ver", resources.getString(R.string.sensor_ver));
			dictionary.put("sensor_mindelay", resources.getString(R.string.sensor_mindelay));
			dictionary.put("sensor_maxrange", resources.getString(R.string.sensor_maxrange));
			dictionary.put("sensor_power", resources.getString(R.string.sensor_power));
			dictionary.put("sensor_resolution", resources.getString(R.string.sensor_resolution));
			dictionary.put("sensor_vendor", resources.getString(R.string.sensor_vendor));
			
			// Camcorder Settings
			dictionary.put("camc_au_br", resources.getString(R.string.camc_au_br));
			// Camcorder profile labels. The key camc_sr is filled from R.string.camc_au_sr, unlike
			// its camc_au_* neighbours whose keys keep the au_ part.
			dictionary.put("camc_au_ch", resources.getString(R.string.camc_au_ch));
			dictionary.put("camc_au_co", resources.getString(R.string.camc_au_co));
			dictionary.put("camc_sr", resources.getString(R.string.camc_au_sr));
			dictionary.put("camc_default_dur", resources.getString(R.string.camc_default_dur));
			dictionary.put("camc_file_format", resources.getString(R.string.camc_file_format));
			dictionary.put("camc_q", resources.getString(R.string.camc_q));
			dictionary.put("camc_vid_br", resources.getString(R.string.camc_vid_br));
			dictionary.put("camc_vid_co", resources.getString(R.string.camc_vid_co));
			dictionary.put("camc_vid_fh", resources.getString(R.string.camc_vid_fh));
			dictionary.put("camc_vid_fw", resources.getString(R.string.camc_vid_fw));
			dictionary.put("camc_vid_fr", resources.getString(R.string.camc_vid_fr));
			
			// General use attributes
			dictionary.put("network_operator_numeric", resources.getString(R.string.network_operator_numeric));
			// General keys shared with putBasicInfo, filled from the same resources, plus
			// granted_permissions and two batt_usg_*_secs keys added only here.
			dictionary.put("network_operator", resources.getString(R.string.network_operator));
			dictionary.put("sim_operator_numeric", resources.getString(R.string.sim_operator_numeric));
			dictionary.put("batt_usg_gpst_secs", resources.getString(R.string.batt_usg_gpst_secs));
			// Uses the same resource as batt_usg_cputotal_secs in the battery usage block, so the
			// two keys hold identical text.
			dictionary.put("batt_usg_cput_secs", resources.getString(R.string.batt_usg_cput_secs));
			dictionary.put("up_time_total_secs", resources.getString(R.string.uptimetotal_secs));
			dictionary.put("up_time_no_sleep_secs", resources.getString(R.string.uptimenosleep_secs));
			dictionary.put("up_time_sleep_secs", resources.getString(R.string.uptimesleep_secs));
			dictionary.put("system_permission", resources.getString(R.string.app_sys));
			dictionary.put("granted_permissions", resources.getString(R.string.granted_permission));
			dictionary.put("deviceId", resources.getString(R.string.deviceId));
			dictionary.put("primary_acct_type", resources.getString(R.string.primary_account_type));
			dictionary.put("serial_number", resources.getString(R.string.serial_number));
			
			// Books Folder Information
			dictionary.put("ebooks_dir", resources.getString(R.string.ebooks_dir));
			// The ebooks_items and ebooks_total_size keys come from resources spelled with ebook_
			// in the singular. The keys are what readers match.
			dictionary.put("ebooks_items", resources.getString(R.string.ebook_items));
			dictionary.put("ebooks_total_size", resources.getString(R.string.ebook_total_size));
			dictionary.put("ebook_name", resources.getString(R.string.ebook_name));
			dictionary.put("ebook_size", resources.getString(R.string.ebook_size));
			dictionary.put("ebook_num_files", resources.getString(R.string.ebook_num_files));

			
			// Retrieve Permission List
			dictionary.put("permission", resources.getString(R.string.permission));
			
			// The key sys_props is filled from R.string.system_properties.
			dictionary.put("sys_props", resources.getString(R.string.system_properties));
			dictionary.put("kobo_info", resources.getString(R.string.kobo_info));
			
			dictionary.put("location_info", resources.getString(R.string.location_info));
			// Location fix labels grouped under location_info.
			dictionary.put("location_accuracy", resources.getString(R.string.location_accuracy));
			dictionary.put("location_latitude", resources.getString(R.string.location_latitude));
			dictionary.put("location_longitude", resources.getString(R.string.location_longitude));
			dictionary.put("location_time", resources.getString(R.string.location_time));
			
			
			dictionary.put("dock_sound_settings", resources.getString(R.string.dock_sound_settings));
			// Dock sound labels grouped under dock_sound_settings.
			dictionary.put("car_dock_sound", resources.getString(R.string.car_dock_sound));
			dictionary.put("car_undock_sound", resources.getString(R.string.car_undock_sound));
			dictionary.put("desk_dock_sound", resources.getString(R.string.desk_dock_sound));
			dictionary.put("desk_undock_sound", resources.getString(R.string.desk_undock_sound));
			dictionary.put("dock_sound_enabled", resources.getString(R.string.dock_sound_enabled));
			
			dictionary.put("lock_sound_settings", resources.getString(R.string.lock_sound_settings));
			// These three keys were already written in the security block with the same resources.
			// Writing them again keeps the same values and adds the lock_sound_settings group key.
			dictionary.put("lock_sound", resources.getString(R.string.lock_sound));
			dictionary.put("lock_sound_enabled", resources.getString(R.string.lock_sound_enabled));
			dictionary.put("unlock_sound", resources.getString(R.string.unlock_sound));		
			dictionary.put("vibrate_when_ringing", resources.getString(R.string.vibrate_when_ringing));
			dictionary.put("ringtone", resources.getString(R.string.ringtone));
			dictionary.put("notification_tone", resources.getString(R.string.notification_tone));
			dictionary.put("alarm_tone", resources.getString(R.string.alarm_tone));
			
			dictionary.put("spell_checker_enabled", resources.getString(R.string.spell_checker_enabled));
			// Spell checker and screen lock labels, each written only in this method.
			dictionary.put("current_spell_checker", resources.getString(R.string.current_spell_checker));
			dictionary.put("spell_checker_language", resources.getString(R.string.spell_checker_language));
			
			dictionary.put("screen_lock_method", resources.getString(R.string.screen_lock_method));
			
			dictionary.put("batt_detail_info", resources.getString(R.string.batt_detail_info));
			// Per-UID battery detail labels grouped under batt_detail_info.
			dictionary.put("batt_detail_uid", resources.getString(R.string.batt_detail_uid));
			dictionary.put("batt_detail_process", resources.getString(R.string.batt_detail_process));
			dictionary.put("batt_detail_app", resources.getString(R.string.batt_detail_app));
			dictionary.put("batt_detail_package", resources.getString(R.string.batt_detail_package));
			dictionary.put("batt_detail_power", resources.getString(R.string.batt_detail_power));
			dictionary.put("batt_detail_cpu_time", resources.getString(R.string.batt_detail_cpu_time));
			dictionary.put("batt_detail_wakelock_time", resources.getString(R.string.batt_detail_wakelock_time));
			dictionary.put("batt_detail_gps_time", resources.getString(R.string.batt_detail_gps_time));
			
			
			dictionary.put("screen_pixels", resources.getString(R.string.screen_pixels));
			// Screen size labels in pixels and density-independent pixels, plus the live wallpaper
			// and sound and notification toggles that follow.
			dictionary.put("screen_density_pixels", resources.getString(R.string.screen_density_pixels));
			dictionary.put("live_wallpaper", resources.getString(R.string.live_wallpaper));
			
			dictionary.put("open_network_notification", resources.getString(R.string.open_network_notification));
			dictionary.put("touch_sounds", resources.getString(R.string.touch_sounds));
			
			// VPN Settings
			dictionary.put("vpn_settings", resources.getString(R.string.vpn_settings));
			// VPN profile labels grouped under vpn_settings.
			dictionary.put("vpn_key", resources.getString(R.string.vpn_key));
			dictionary.put("vpn_name", resources.getString(R.string.vpn_name));
			dictionary.put("vpn_password", resources.getString(R.string.vpn_password));
			dictionary.put("vpn_savelogin", resources.getString(R.string.vpn_savelogin));
			dictionary.put("vpn_server", resources.getString(R.string.vpn_server));
			dictionary.put("vpn_type", resources.getString(R.string.vpn_type));
			dictionary.put("vpn_username", resources.getString(R.string.vpn_username));

			// Another group of reported options: Storage API
			dictionary.put("primary_storage_state", resources.getString(R.string.primary_storage_state));
			// Primary storage state flags, followed by the five storage categories. Each category
			// then gets a total, available and used triple.
			dictionary.put("primary_storage_removable", resources.getString(R.string.primary_storage_removable));
			dictionary.put("primary_storage_emulated", resources.getString(R.string.primary_storage_emulated));
			
			dictionary.put("reserved_storage", resources.getString(R.string.reserved_storage));
			dictionary.put("nonremovable_storage", resources.getString(R.string.nonremovable_storage));
			dictionary.put("removable_storage", resources.getString(R.string.removable_storage));
			dictionary.put("primary_storage", resources.getString(R.string.primary_storage));
			dictionary.put("secondary_storage", resources.getString(R.string.secondary_storage));
			
			dictionary.put("reserved_total", resources.getString(R.string.reserved_total));
			// reserved_available, primary_available and secondary_available are also written by
			// putBasicInfo on FROYO, with the same resources.
			dictionary.put("reserved_available", resources.getString(R.string.reserved_available));
			dictionary.put("reserved_used", resources.getString(R.string.reserved_used));
			
			dictionary.put("nonremovable_total", resources.getString(R.string.nonremovable_total));
			dictionary.put("nonremovable_available", resources.getString(R.string.nonremovable_available));
			dictionary.put("nonremovable_used", resources.getString(R.string.nonremovable_used));
			
			dictionary.put("removable_total", resources.getString(R.string.removable_total));
			dictionary.put("removable_available", resources.getString(R.string.removable_available));
			dictionary.put("removable_used", resources.getString(R.string.removable_used));
			
			dictionary.put("primary_total", resources.getString(R.string.primary_total));
			dictionary.put("primary_available", resources.getString(R.string.primary_available));
			dictionary.put("primary_used", resources.getString(R.string.primary_used));
			
			dictionary.put("secondary_total", resources.getString(R.string.secondary_total));
			dictionary.put("secondary_available", resources.getString(R.string.secondary_available));
			dictionary.put("secondary_used", resources.getString(R.string.secondary_used));
			
			// Shared Tests
			dictionary.put("accelerometer_test", resources.getString(R.string.diagnostics_accelerometer_test));
			// Diagnostic test labels: the keys use short names, while the resources carry a
			// diagnostics_ prefix. master_sync closes the map.
			dictionary.put("bt_test", resources.getString(R.string.diagnostics_bluetooth_test));
			dictionary.put("light_sensor_test", resources.getString(R.string.diagnostics_light_sensor_test));
			dictionary.put("proximity_test", resources.getString(R.string.diagnostics_proximity_sensor_test));
			dictionary.put("root_test", resources.getString(R.string.diagnostics_root_test));
			dictionary.put("screen_test", resources.getString(R.string.diagnostics_screen_test));
			dictionary.put("wifi_test", resources.getString(R.string.diagnostics_wifi_test));
			dictionary.put("master_sync", resources.getString(R.string.master_sync));
		}
		

		
		// Returns the same instance in both branches, whether or not it was filled by this call.
		return dictionary;
	}

	/**
	 * Shows text in the shared toast, but only from the main thread. A call from any other thread
	 * is logged as an error with a marker exception and shows nothing. The first successful call
	 * creates the toast. Later calls change its text and duration and call show again, which
	 * replaces the toast on screen instead of stacking a new one.
	 */
	public static void showToast(Context context, String text, int duration) {
		// getMainLooper is static, so this comparison works from any thread, including threads
		// that have no Looper of their own.
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			// The Exception is created only to carry a stack trace of the wrong-thread caller into
			// the log. It is never thrown.
			Logger.logError("CCUtil", "FATAL ERROR. Attempting to show toast message outside the UI thread", new Exception("CallFromWrongThread"));
		} else {
			// Attempts to reuse a previously created Toast event
			if (toast == null) {			
				toast = Toast.makeText(context, text, duration);
			} else {			
				// When a toast already exists, the context passed to this call is not used, and
				// the toast keeps the one from the first call.
				toast.setText(text);
				toast.setDuration(duration);
			}
			
			toast.show();
		}
	}
	
	/**
	 * Uses the same reuse pattern as showToast, but takes the text from a string resource ID. It
	 * has no main-thread check, so callers must already be on the UI thread.
	 */
	public static void showToastResId(Context context, int resId, int duration) {
		// Attempts to reuse a previously created Toast event
		if (toast == null) {			
			toast = Toast.makeText(context, resId, duration);
		} else {			
			// setText(int) resolves the ID through the toast's stored context, which belongs to
			// whichever call first created the toast.
			toast.setText(resId);
			toast.setDuration(duration);
		}
		
		toast.show();
	}
	
	/**
	 * Hashes the specified data with SHA-1. If SHA-1 is not available the
	 * data is returned unchanged.
	 * 
	 * @param data the data to be hashed using the SHA-1 hashing function.
	 * @return the hexadecimal representation of the 8-bit bytes processed by the
	 * SHA-1 hashing function.
	 */
	public static String sha1Hex(String data) {
		try {
			// A new MessageDigest is obtained on every call, so concurrent callers never share
			// digest state.
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.reset();
			// getBytes() uses the platform default charset, which is UTF-8 on Android. The same
			// text therefore hashes the same on any device there.
			sha1.update(data.getBytes());
			// A SHA-1 digest is always 20 bytes, so a successful call returns exactly 40 lowercase
			// hex characters.
			byte[] digest = sha1.digest();
			
			return binToHex(digest);
		} catch (NoSuchAlgorithmException nsae) {
			Logger.e("CCUtil", "Hashing function SHA-1 does not exists");
			// On this path the caller gets the plain input back, so its length is no longer 40 and
			// it may contain any characters.
			return data;
		}
	}
	
	/**
	 * Converts the specified array of 8-bits represented bytes into their (1 byte
	 * in 2 digits) hexadecimal representation.
	 * 
	 * @param bytes the array of 8-bit bytes.
	 * @return the hexadecimal representation of all 8-bit bytes.
	 */
	private static String binToHex(byte[] bytes) {
		// The output is exactly twice as long as the input, and an empty array gives an empty
		// string.
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < bytes.length; ++i) {
			// Masking with 0xff maps the signed byte to 0..255, and adding 0x100 makes
			// Integer.toString always produce three hex digits. Dropping the first digit then
			// keeps exactly two, including a leading zero. Byte -1 gives 255 + 256 = 511 = "1ff",
			// which becomes "ff". Byte 10 gives 266 = "10a", which becomes "0a".
			sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		
		return sb.toString();
	}
	
	/**
	 * Checks if a network connection is available and its current state is
	 * set to connected.
	 * 
	 * @param context the current {@link Context}
	 * @return true if a network connectivity is set to connected, false
	 * otherwise.
	 */
	public static boolean isNetworkConnected(Context context) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and throws
		// SecurityException without it. That exception is not caught here.
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no default network, for example in airplane mode, which is
		// why null is tested before isConnected.
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		// If there's no network available, we can not proceed.
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the default test numbers, filling the map on first use.
	 * 
	 * @return the list of test numbers
	 */
	public static HashMap getTestNumbers() {
		// The map is filled only while it is empty. Repeat calls return the same two entries, and
		// if a caller clears the map, the next call puts both entries back.
		if (testNumbers.isEmpty() || testNumbers.size() == 0) {
			// The map is raw, with digit-string keys and autoboxed Integer values. Lookups must
			// use a String in exactly this form, without separators.
			testNumbers.put("15555550100", 1);
			testNumbers.put("15555550101", 1);
		}
		
		return testNumbers;
	}
	
	/**
	 * Deletes everything in the application's data directory (the parent of
	 * the cache directory) except the "lib" folder.
	 */
	public static void clearAppCache(Context context) {
		  // The cache directory is a child of the app's private data directory, so its parent is
		  // that directory.
		  final File cacheDir = context.getCacheDir();
		  // Because cacheDir lives under baseDir, the loop below deletes the cache along with
		  // every other child, such as files, databases and shared preferences.
		  final File baseDir = new File(cacheDir.getParent());
		  // When the directory does not exist, nothing is deleted.
		  if (baseDir.exists()) {
		    // list() returns bare names, so each one is joined back onto baseDir before deletion.
		    for (final String child : baseDir.list()) {
		      // Only the entry named exactly "lib" is kept. The result of each deletion is
		      // ignored, so one failure does not stop the loop from deleting the remaining
		      // children.
		      if (!child.equals("lib")) {
		        deleteRecursive(new File(baseDir, child));
		      }
		    }
		  }
	}

	/**
	 * Recursively deletes the given file or directory.
	 *
	 * @param fileOrDirectory directory or files to be deleted
	 * @return true if file or directory was successfully deleted
	 */
	private static boolean deleteRecursive(File fileOrDirectory) {
	  // Children are removed depth first before their parent, because File.delete only removes
	  // empty directories.
	  if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
	    String[] children = fileOrDirectory.list();
	    for (int i = 0; i < children.length; i++) {
	      // Stops at the first child that fails and returns false. Remaining siblings and the
	      // directory itself are left in place.
	      if (!deleteRecursive(new File(fileOrDirectory, children[i])))
	        return false;
	    }
	  }

	  // For a plain file this is the only step. For a directory it succeeds only if every child
	  // was removed above.
	  return fileOrDirectory.delete();
	}
	
	/**
	 * Checks if the {@link Manifest.permission#READ_LOGS} permission was granted prior
	 * to attempting a log extraction.
	 *  
	 * @param context the current {@link Context}
	 * @return true if the permission is granted, false otherwise.
	 */
	public static boolean canReadLogs(Context context) {
		// True when READ_LOGS is granted to this process or its caller, or when RootChecker
		// reports the device as rooted. The permission check runs first, so the root check is
		// skipped when the permission is already held.
		return (context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED || RootChecker.isRooted());
	}
	
	public static boolean isLogPermissionDenied(Context context) {		
		// Negation of the permission half of canReadLogs, without the root fallback. The log
		// getters below use it to pick between the privileged and the plain runner.
		return (context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) != PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Dumps the radio buffer in threadtime format. -b radio selects the buffer, -d prints what is
	 * stored and exits instead of following, and *:v includes every tag at verbose level. Without
	 * READ_LOGS the command goes to execPrivileged, otherwise to exec, and that runner's String
	 * result is returned as is.
	 */
	public static String getRadioLog(Context context) {
		// check if the log extractor has the previous permissions required
		if (isLogPermissionDenied(context))
			return AgentState.getInstance().getShell().execPrivileged("logcat -b radio -v threadtime -d *:v");
		else
			return AgentState.getInstance().getShell().exec("logcat -b radio -v threadtime -d *:v");
	}
	
	/**
	 * Same pattern as getRadioLog, but -b events selects the events buffer. The format and filter
	 * are the same, so the output differs only in which buffer it comes from.
	 */
	public static String getEventsLog(Context context) {
		// check if the log extractor has the previous permissions required
		if (isLogPermissionDenied(context))
			return AgentState.getInstance().getShell().execPrivileged("logcat -b events -v threadtime -d *:v");
		else
			return AgentState.getInstance().getShell().exec("logcat -b events -v threadtime -d *:v");
	}
	
	/**
	 * Reads the main log with -v time timestamps. -s makes all tags silent by default, and *:*
	 * then enables every tag at every priority, so nothing is filtered out.
	 */
	public static String getMainLog(Context context) {
		// check if the log extractor has the previous permissions required
		if (isLogPermissionDenied(context))
			return AgentState.getInstance().getShell().execPrivileged("logcat -d -v time -s *:*");
		else
			return AgentState.getInstance().getShell().exec("logcat -d -v time -s *:*");
	}
	
	/**
	 * Reads battery statistics from the system service registered as batteryinfo, rebuilds a
	 * BatteryStatsImpl from the returned bytes, and writes its text dump into memory. Any
	 * exception is logged and the method still returns a String, which may be empty.
	 */
	public static String getBatteryStatsDump() {
		// Writes pass through the PrintWriter and BufferedWriter into the CharArrayWriter, whose
		// toString supplies the result once the writers are flushed.
		CharArrayWriter charWriter = new CharArrayWriter();
		BufferedWriter bufferedWriter = new BufferedWriter(charWriter);
		PrintWriter printWriter = new PrintWriter(bufferedWriter);
		
		// Declared outside the try so the finally block can see it whichever step fails.
		Parcel parcel = null;
		
		try {
			// ServiceManager and IBatteryStats are hidden platform classes. The service call
			// requires the BATTERY_STATS permission, and failures end up in the catch below.
			IBatteryStats batteryStats = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
			// getStatistics returns the statistics already flattened into a Parcel's byte form.
			byte[] data = batteryStats.getStatistics();
			
			Logger.d("CCUtil", "dataSize:" + data.length);
			
			// Parcels come from a pool, which is why the finally block recycles this one once it
			// has been obtained.
			parcel = Parcel.obtain();
			// unmarshall copies the bytes in and leaves the read position at the end. The position
			// must go back to 0, or createFromParcel would read nothing.
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			
			// CREATOR reads fields in the order the service side wrote them. This only works when
			// the app and the service agree on the BatteryStatsImpl layout.
			BatteryStatsImpl statsImpl = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
			
			// Failures of distributeWorkLocked are ignored so that dumpLocked still runs.
			try {				
				statsImpl.distributeWorkLocked(0);
			} catch (Throwable t) {}
			statsImpl.dumpLocked(printWriter);
		} catch (Exception e) {
			Logger.logException("CCUtil", e);
		} finally {
			// parcel is still null when the failure came before obtain, for example when the
			// service lookup threw.
			if (parcel != null) {
				Logger.d("CCUtil", "Recycling parcel...");
				parcel.recycle();
			}
		}
		
		// Returns an empty string, never null, when a step before the dump threw.
		printWriter.flush();
		return charWriter.toString();
	}
	
	/**
	 * Asks the PackageManager for the sizes of pkgName through the hidden getPackageSizeInfo
	 * method, found by reflection. The call is asynchronous: jsonAppSize goes to a
	 * CacheSizeObserver and may still be empty when this method returns. The AgentState flag is
	 * cleared first so that getAppCacheSize can wait for it. Any reflection failure, including an
	 * exception thrown inside the invoked method, is logged and makes the result null.
	 */
	@SuppressLint("NewApi")
	public static JSONObject getAppSizeInfo(Context context, String pkgName) {
		AgentState agentState = AgentState.getInstance();
		// Cleared before the request is made. getAppCacheSize polls this flag after this method
		// returns.
		agentState.setPackageSizeReady(false);
		JSONObject jsonAppSize = new JSONObject();
		// AppInfoCache is used here only for its PackageManager field pm.
		AppInfoCache cache = new AppInfoCache(context);
		
		try {
			// getClass() gives the concrete PackageManager implementation, and getMethod finds a
			// public method, including an inherited one, with exactly this parameter list.
			Method getPkgSizeInfo = cache.pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			if (getPkgSizeInfo != null) {
				// The same jsonAppSize object is given to the observer and returned to the caller,
				// so whatever the observer writes into it is visible through the return value.
				getPkgSizeInfo.invoke(cache.pm, pkgName, new CacheSizeObserver(jsonAppSize));
			}
		} catch(Exception e) {
			Logger.logException("CCUtil", e);
			// A null result tells callers that no request was made. getAppCacheSize then falls
			// back to its default.
			jsonAppSize = null;
		}
		
		return jsonAppSize;
	}

	public static String formatDate(Calendar cal) {
		// Short form: the time alone when cal falls on today, otherwise
		// month/day/year with no time.
		return formatDateTime(cal, false);
	}

	public static String formatDateTime(Calendar cal, boolean showTime) {
		// Only the minutes are padded to two digits. Month, day and hour print without leading
		// zeros.
		DecimalFormat formatter = new DecimalFormat("00");
		String dateString;
		// Today is taken in the default time zone and compared with cal field by field.
		Calendar today = Calendar.getInstance();

		if (showTime) {
			// HOUR is the 12-hour field, 0 to 11, so noon and midnight both return 0 and are shown
			// as 12.
			int hour = cal.get(Calendar.HOUR);
			hour = hour == 0 ? 12 : hour;
			// MONTH is zero-based, hence the +1, and AM_PM is 0 for AM and 1 for PM. A calendar at
			// 14:05 gives hour 2, minute "05" and "pm", so the time reads 2:05pm with no space
			// before the suffix.
			dateString = (cal.get(Calendar.MONTH) + 1) + "/"
					+ (cal.get(Calendar.DAY_OF_MONTH)) + "/"
					+ (cal.get(Calendar.YEAR)) + " "
					+ hour + ":"
					+ formatter.format(cal.get(Calendar.MINUTE))
					+ (cal.get(Calendar.AM_PM) == 0 ? "am" : "pm");
		} else {
			// DAY_OF_YEAR and YEAR are compared. When either differs from today, the output is
			// the date with no time.
			if (today.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR) || today.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
				dateString = (cal.get(Calendar.MONTH) + 1) + "/"
						+ (cal.get(Calendar.DAY_OF_MONTH)) + "/"
						+ (cal.get(Calendar.YEAR));
			} else {
				// The same-day branch shows just the time, with the same 12-hour rule as above.
				int hour = cal.get(Calendar.HOUR);
				hour = hour == 0 ? 12 : hour;
				dateString = hour + ":"
						+ formatter.format(cal.get(Calendar.MINUTE))
						+ (cal.get(Calendar.AM_PM) == 0 ? "am" : "pm");
			}
		}
		return dateString;
	}
	
	
	/**
	 * Returns the app's cache size from the JSON that getAppSizeInfo fills, blocking the calling
	 * thread while it waits. It can sleep for up to about eleven seconds, so it must not run on
	 * the main thread. The result falls back to the default when the request fails, the field
	 * never appears or its value is not numeric.
	 */
	public static double getAppCacheSize(Context context, String pkgName) {
		// 1000 * 1000 = 1,000,000, returned unchanged on every failure path.
		double cache = 1000 * 1000;
		
		try {
			AgentState agentState = AgentState.getInstance();
			JSONObject jsonAppSize;
			long startTime = System.currentTimeMillis();
			
			// Clears the AgentState flag and issues the request. A null result is not checked
			// here; it is handled by the catch below.
			jsonAppSize = DeviceUtil.getAppSizeInfo(context, pkgName);
			
			// Polls every 100 ms until the flag is true again or the elapsed whole seconds exceed
			// 10. Integer division puts the limit just under 11 s: at 10,999 ms the quotient is
			// still 10 and the loop continues, and at 11,000 ms it is 11 and the loop stops.
			while (!agentState.isPackageSizeReady() && ((System.currentTimeMillis() - startTime) / 1000) <= 10) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt only cuts one sleep short. The loop keeps running until one of
					// its own conditions ends it.
					Logger.logException("CCUtil", e);
				}
			}
			
			// getDouble throws JSONException when the key is absent, for example after a timeout,
			// and a null jsonAppSize throws NullPointerException. Both reach the empty catch,
			// which leaves the default.
			cache = jsonAppSize.getDouble("app_cache_storage");
		} catch (Exception e) {}
		
		return cache;
	}
	
	/**
	 * Returns the name of the first account whose type equals accountType, or null when there is
	 * none. The parameter goes to getAccountsByType, so it must hold an account type string, and
	 * the order AccountManager returns decides which account counts as first.
	 */
	public static String getAccountName(Context context, String accountType) {
		String accountName = null;
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(accountType);
		
		if (accounts != null && accounts.length > 0) {
			accountName = accounts[0].name;
		}
		
		return accountName;
	}
	
	/**
	 * Checks if the device is supported. Currently always true.
	 * 
	 * @return true
	 */
	public static boolean isSupported() {
		// Starts as true and nothing in the method changes it, so every device is reported as
		// supported.
		boolean isSupported = true;
		
		if ("Kobo".equals(Build.MANUFACTURER)) {
		}
		
		return isSupported;
	}
	
	public static boolean isAvailable() {
		// Always true. The method checks no condition before returning.
		boolean isAvailable = true;
		
		
		
		return isAvailable;
	}
	
}
