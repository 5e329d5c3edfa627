/*
 * Turns a queue of named setting fixes into a sequential run that can pause for user interaction
 * and resume. FixParser fills the static actions list with helpers built by createAction from the
 * actionIds map. runActions then walks the list from currentIndex, checking each action and
 * recording its outcome in the static results list. When a helper reports itself active, the run
 * stops and resumes from onActivityResult, which uses the request code as the list index. The
 * queue, index, running flag and AgentState reference are static, so every FixManager instance
 * shares one run; when the last action is recorded, that state is reset and the callback fires.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public class FixManager {
    /**
     * Outcome of each recorded action, in run order. FixParser clears it before each parse, but
     * runActions never does, so it stays readable after the callback fires.
     */
    public static ArrayList results = new ArrayList();

    /**
     * Queue of FixAction objects for the current run, filled by FixParser and cleared by
     * runActions once every action has been recorded.
     */
    static ArrayList actions = new ArrayList();
    /**
     * Maps action keys to numeric ids for createAction. It is built by initActionIds or taken from
     * AgentState, and it must be set before createAction is called or the lookup throws a
     * NullPointerException.
     */
    static HashMap actionIds;

    /**
     * Index of the action being run. It stays on a paused action so runActions and
     * onActivityResult can continue from it, and it goes back to 0 after a full run and in
     * FixParser.
     */
    static int currentIndex = 0;
    /**
     * True from the start of runActions until every action is recorded; onActivityResult ignores
     * results while it is false.
     */
    private static boolean running;
    /**
     * Overall outcome for this instance: FixParser sets it true, and recordResult clears it on the
     * first failed action and never sets it back.
     */
    boolean success;
    /**
     * Static, so each new FixManager reassigns the same shared AgentState reference.
     */
    private static AgentState agentState;
    /**
     * Notified once when a run finishes; it may be null.
     */
    FixCallback callback;

    /**
     * Only refreshes the shared AgentState reference; the queue, callback and success flag are set
     * up by FixParser, not here.
     */
    public FixManager() {
        agentState = AgentState.getInstance();
    }

    /**
     * Builds a fresh helper for an action key, or returns null when the key is not in actionIds or
     * its id has no case below (2, 3, 17, 27, 32, 35 to 49 and 51 to 53). Example:
     * "screen_brightness" maps to 13, which creates a BrightnessFix. Each call returns a new
     * object, so repeated keys in one message give separate queue entries.
     */
    public static FixAction createAction(String action) {
        FixAction fixAction = null;

        Integer actionId = (Integer) actionIds.get(action);
        // Checked before the switch because switching on a null Integer would throw when it is
        // unboxed.
        if (actionId == null) {
            return null;
        }

        switch (actionId) {
            case (0):
                fixAction = new AirplaneModeFix();
                break;
            case (1):
                fixAction = new WifiToggleFix();
                break;
            case (4):
                fixAction = new KeepWifiDuringSleepFix();
                break;
            case (5):
                fixAction = new WifiScanFix();
                break;
            // Both "cleanWIFInetworks" and "del_wifi" map to id 6, so either key creates a
            // WifiNetworkCleanFix.
            case (6):
                fixAction = new WifiNetworkCleanFix();
                break;
            case (7):
                fixAction = new BluetoothFix();
                break;
            case (8):
                fixAction = new BluetoothDiscoveryFix();
                break;
            case (9):
                fixAction = new BluetoothDiscoverableFix();
                break;
            case (10):
                fixAction = new MobileDataFix();
                break;
            case (11):
                fixAction = new DataRoamingFix();
                break;
            case (12):
                fixAction = new BrightnessModeFix();
                break;
            case (13):
                fixAction = new BrightnessFix();
                break;
            case (14):
                fixAction = new ScreenTimeoutFix();
                break;
            case (15):
                fixAction = new AutoRotateFix();
                break;
            case (16):
                fixAction = new HotspotFix();
                break;
            case (18):
                fixAction = new UsbTetheringFix();
                break;
            case (19):
                fixAction = new NfcSettingsFix();
                break;
            case (20):
                fixAction = new NfcModeFix();
                break;
            case (21):
                fixAction = new AndroidBeamFix();
                break;
            case (22):
                fixAction = new CallSettingsFix();
                break;
            case (23):
                fixAction = new RingerModeFix();
                break;
            case (24):
                fixAction = new LanguageFix();
                break;
            case (25):
                fixAction = new SilentModeFix();
                break;
            case (26):
                fixAction = new SyncAutomaticFix();
                break;
            case (28):
                fixAction = new GpsFix();
                break;
            case (29):
                fixAction = new KillProcessFix();
                break;
            case (30):
                fixAction = new UnknownSourcesFix();
                break;
            case (31):
                fixAction = new UsbDebuggingFix();
                break;
            case (33):
                fixAction = new UninstallAppFix();
                break;
            case (34):
                fixAction = new UpdateAppFix();
                break;
            case (50):
                fixAction = new AddAccountFix();
                break;
            case (54):
                fixAction = new ApnDeleteFix();
                break;
            case (55):
                fixAction = new ApnModifyFix();
                break;
            case (56):
                fixAction = new NotificationLightFix();
                break;
            case (57):
                fixAction = new HapticFeedbackFix();
                break;
            case (58):
                fixAction = new WifiSleepPolicyFix();
                break;
            case (59):
                fixAction = new AppCacheClearFix();
                break;
            case (60):
                fixAction = new OpenNetworkNotificationFix();
                break;
            case (61):
                fixAction = new SoundEffectsFix();
                break;
            case (62):
                fixAction = new AutoCapsFix();
                break;
            case (63):
                fixAction = new AutoPunctuateFix();
                break;
            case (64):
                fixAction = new AutoReplaceFix();
                break;
            case (65):
                fixAction = new ShowPasswordFix();
                break;
            case (66):
                fixAction = new TimeFormatFix();
                break;
            case (67):
                fixAction = new AutoTimeFix();
                break;
            case (68):
                fixAction = new AutoTimeZoneFix();
                break;
            case (69):
                fixAction = new VoiceCallVolumeFix();
                break;
            case (70):
                fixAction = new RingVolumeFix();
                break;
            case (71):
                fixAction = new MusicVolumeFix();
                break;
            case (72):
                fixAction = new AlarmVolumeFix();
                break;
            case (73):
                fixAction = new NotificationVolumeFix();
                break;
            case (74):
                fixAction = new SystemVolumeFix();
                break;
            case (75):
                fixAction = new BluetoothVolumeFix();
                break;
            case (76):
                fixAction = new DtmfVolumeFix();
                break;
            case (77):
                fixAction = new VpnFix();
                break;
            case (78):
                fixAction = new VpnKeyDeleteFix();
                break;
            case (79):
                fixAction = new VpnModifyFix();
                break;
            case (80):
                fixAction = new MockLocationFix();
                break;
            case (81):
                fixAction = new AnrDialogFix();
                break;
            case (82):
                fixAction = new AnimationScaleFix();
                break;
            case (83):
                fixAction = new TransitionAnimationFix();
                break;
            case (84):
                fixAction = new AnimatorDurationScaleFix();
                break;
            case (85):
                fixAction = new ShowTouchesFix();
                break;
            case (86):
                fixAction = new PointerLocationFix();
                break;
            case (87):
                fixAction = new AlwaysFinishActivitiesFix();
                break;
            case (88):
                fixAction = new StayAwakeFix();
                break;
            case (89):
                fixAction = new ShowProcessesFix();
                break;
            case (90):
                fixAction = new VibrateRingingFix();
                break;
            case (91):
                fixAction = new LockSoundFix();
                break;
            case (92):
                fixAction = new DockSoundsFix();
                break;
            case (93):
                fixAction = new MasterSyncFix();
                break;
            case (94):
                fixAction = new AccountSyncFix();
                break;
            case (95):
                fixAction = new AppDataClearFix();
                break;
            case (96):
                fixAction = new LibrarySyncFix();
                break;
            case (97):
                fixAction = new RemoveBookFix();
                break;
            case (98):
                fixAction = new BookDownloadFix();
                break;
            case (99):
                fixAction = new RebootFix();
                break;
            case (100):
                fixAction = new ReadingModeFix();
                break;
            case (101):
                fixAction = new ReadingModeWifiFix();
                break;
            case (102):
                fixAction = new ReadingModeBluetoothFix();
                break;
            case (103):
                fixAction = new ReadingModeNotificationFix();
                break;
            case (104):
                fixAction = new ReadingModeSoundFix();
                break;
            case (105):
                fixAction = new ReadingModeBrightnessFix();
                break;
            case (106):
                fixAction = new ReadingModePowerSavingFix();
                break;
            case (107):
                fixAction = new ReadingModeSleepFix();
                break;
            case (108):
                fixAction = new SleepCoverFix();
                break;
            case (109):
                fixAction = new PowerSavingFix();
                break;
            case (110):
                fixAction = new SystemUpdateFix();
                break;
            case (111):
                fixAction = new FactoryResetFix();
                break;
        }

        // Null here when the id matched no case; addFixAction logs such keys as unsupported and
        // skips them.
        return fixAction;
    }

    /**
     * Replaces actionIds with a new map of every known key. Some ids have no case in createAction,
     * so those keys resolve but still produce no helper. FixParser calls this only when AgentState
     * has not yet received a map, and then stores this map there.
     */
    public static void initActionIds() {
        actionIds = new HashMap();
        actionIds.put("airplane_mode", 0);
        actionIds.put("wifi_enabled", 1);
        actionIds.put("add_network", 2);
        actionIds.put("connect_to_wifi", 3);
        actionIds.put("keep_wifi_network_during_sleep", 4);
        actionIds.put("start_scan_wifi", 5);
        actionIds.put("cleanWIFInetworks", 6);
        actionIds.put("btooth_mode", 7);
        actionIds.put("start_scan_btooth", 8);
        actionIds.put("request_btooth_discoverable", 9);
        actionIds.put("data_state", 10);
        actionIds.put("data_roaming", 11);
        actionIds.put("screen_brightness_mode", 12);
        actionIds.put("screen_brightness", 13);
        actionIds.put("screen_off_timeout", 14);
        actionIds.put("screen_auto_rotate", 15);
        actionIds.put("wifi_hotspot", 16);
        actionIds.put("set_wifi_hotspot", 17);
        actionIds.put("set_usb_tethering", 18);
        actionIds.put("toggle_bluetooth_tether", 19);
        actionIds.put("nfc_mode", 20);
        actionIds.put("nfc_androidbeam", 21);
        actionIds.put("toggle_call_settings", 22);
        actionIds.put("ringer_mode", 23);
        actionIds.put("language", 24);
        actionIds.put("vibrate_mode", 25);
        actionIds.put("change_sync_setting", 26);
        actionIds.put("canToggleGPS", 27);
        actionIds.put("gps_enabled", 28);
        actionIds.put("stop_process", 29);
        actionIds.put("non_market_apps", 30);
        actionIds.put("usb_debugging", 31);
        actionIds.put("isPackageExists", 32);
        actionIds.put("uninstall_app", 33);
        actionIds.put("update_app", 34);
        actionIds.put("launch_mobile_network_settings", 35);
        actionIds.put("launch_accessibility_settings", 36);
        actionIds.put("launch_add_account", 37);
        actionIds.put("launch_apn_settings", 38);
        actionIds.put("launch_application_development_settings", 39);
        actionIds.put("launch_btooth_settings", 40);
        actionIds.put("launch_data_roaming_settings", 41);
        actionIds.put("launch_device_info_settings", 42);
        actionIds.put("launch_locale_settings", 43);
        actionIds.put("launch_location_source_settings", 44);
        actionIds.put("launch_security_settings", 45);
        actionIds.put("launch_wireless_settings", 46);
        actionIds.put("launch_wifi_settings", 47);
        actionIds.put("launch_more_wireless_settings", 48);
        actionIds.put("launch_call_settings", 49);
        actionIds.put("addAccount", 50);
        // Second key for id 6. Keys may share an id, but each key must appear only once, since a
        // repeated put would overwrite the earlier id.
        actionIds.put("del_wifi", 6);
        actionIds.put("large_text_enabled", 51);
        actionIds.put("access_font_scale", 52);
        actionIds.put("new_apn", 53);
        actionIds.put("del_apn", 54);
        actionIds.put("mod_apn", 55);
        actionIds.put("new_vpn", 77);
        actionIds.put("del_vpn", 78);
        actionIds.put("mod_vpn", 79);
        actionIds.put("pulse_noti_light", 56);
        actionIds.put("haptic_mode", 57);
        actionIds.put("wifi_sleep_policy", 58);
        actionIds.put("clear_cache_app", 59);
        actionIds.put("clear_data_app", 95);
        actionIds.put("open_network_notification", 60);
        actionIds.put("touch_sounds", 61);
        actionIds.put("text_auto_capitalize", 62);
        actionIds.put("text_auto_punctuate", 63);
        actionIds.put("text_auto_replace", 64);
        actionIds.put("text_show_password", 65);
        actionIds.put("time_format", 66);
        actionIds.put("auto_set_time", 67);
        actionIds.put("auto_timezone", 68);
        actionIds.put("call_volume", 69);
        actionIds.put("ring_volume", 70);
        actionIds.put("music_volume", 71);
        actionIds.put("alarm_volume", 72);
        actionIds.put("notification_volume", 73);
        actionIds.put("system_volume", 74);
        actionIds.put("bluetooth_volume", 75);
        actionIds.put("dtmf_volume", 76);
        actionIds.put("allow_mock_location", 80);
        actionIds.put("show_anrs", 81);
        actionIds.put("window_animation_scale", 82);
        actionIds.put("transition_animation_scale", 83);
        actionIds.put("animator_duration_scale", 84);
        actionIds.put("show_touches", 85);
        actionIds.put("show_pointer_location", 86);
        actionIds.put("finish_activities", 87);
        actionIds.put("stay_on_while_charged", 88);
        actionIds.put("show_processes", 89);
        actionIds.put("vibrate_when_ringing", 90);
        actionIds.put("lock_sound_enabled", 91);
        actionIds.put("dock_sound_enabled", 92);
        actionIds.put("master_sync", 93);
        actionIds.put("set_account_sync", 94);
        actionIds.put("perform_sync", 96);
        actionIds.put("removeVolume", 97);
        actionIds.put("downloadVolume", 98);
        actionIds.put("kobo_reading_mode_on", 100);
        actionIds.put("kobo_reading_mode_wifi", 101);
        actionIds.put("kobo_reading_mode_bluetooth", 102);
        actionIds.put("kobo_reading_mode_notification", 103);
        actionIds.put("kobo_reading_mode_sound", 104);
        actionIds.put("kobo_reading_mode_brightness", 105);
        actionIds.put("kobo_reading_mode_power_saving", 106);
        actionIds.put("kobo_reading_mode_sleep", 107);
        actionIds.put("kobo_sleep_cover", 108);
        actionIds.put("kobo_power_saving", 109);
        actionIds.put("kobo_system_update", 110);
        actionIds.put("factory_data_reset", 111);
        actionIds.put("reboot", 99);
    }

    /**
     * Runs queued actions from currentIndex onward. Each action is created, given its index as the
     * request code and has its value applied; unless it is active, it is checked and recorded at
     * once. An active action ends the call with running still true and currentIndex pointing at
     * it, and onActivityResult resumes later. Example with three actions where only the second is
     * active: the first is recorded and the call returns at index 1. onActivityResult(1, ...) then
     * records the second, and runActions records the third and fires the callback.
     */
    public void runActions() {
        running = true;

        // An empty queue (every key unsupported) finishes at once: nothing is recorded and the
        // callback fires.
        if (actions.size() == 0) {
            running = false;
            if (callback != null) {
                callback.onFixFinished();
            }
            return;
        }

        // Decides between applySystemFix and applyFix for every action in this call, based
        // on whether AgentState reports exactly 1000 cached messages.
        boolean systemMode = agentState.getMaxCachedMessages() == 1000;

        // Starts at currentIndex rather than 0, so a resumed run skips the actions already
        // recorded.
        for (; currentIndex < actions.size(); currentIndex++) {
            FixAction fixAction = (FixAction) actions.get(currentIndex);
            fixAction.onCreate();
            // The index becomes the request code, which is how onActivityResult finds this action
            // again in the list.
            FixerUtils.setRequestCode(currentIndex);

            if (systemMode) {
                fixAction.applySystemFix();
            } else {
                fixAction.applyFix();
            }

            // Returning here leaves the loop index unchanged and skips checkResult; the action is
            // recorded only when onActivityResult runs for it.
            if (fixAction.isActive()) {
                // action is still active and needs a UI to continue
                return;
            }

            // checkResult must run before recordResult, since recordResult reads isEnabled to
            // decide success.
            fixAction.checkResult();
            recordResult(fixAction);
        }

        // Reached only after every action is recorded. The queue and index are reset before the
        // callback, so a new run can start from it.
        running = false;
        actions.clear();
        currentIndex = 0;

        if (callback != null) {
            callback.onFixFinished();
        }
    }

    /**
     * Appends one FixResult for the action, with succeeded copied from isEnabled. On failure,
     * message takes the hint, which addFixAction sets to the action key, and the instance success
     * flag turns false.
     */
    private void recordResult(FixAction action) {
        FixResult result = new FixResult();
        result.action = action;
        result.succeeded = action.isEnabled();

        if (!result.succeeded) {
            Logger.d("Fixer", "Fix failed..." + action.getKey());
            success = false;
            result.message = action.getHint();
        }

        results.add(result);
    }

    /**
     * Resumes a paused run when the launched screen returns. resultCode is only logged; success is
     * judged by the action's own checkResult. A requestCode outside the queue makes ArrayList.get
     * throw.
     */
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("Fixer", "request code: " + requestCode + " result code: " + resultCode);

        // Results arriving before a run starts or after it finishes are ignored.
        if (!running) {
            return;
        }

        FixAction currentAction = (FixAction) actions.get(requestCode);

        currentAction.checkResult();
        recordResult(currentAction);
        // Advanced before runActions so the action just recorded is not run again.
        currentIndex++;
        runActions();
    }

    /**
     * Returns the action at currentIndex with no bounds check, so it throws once the queue has
     * been cleared after a finished run.
     */
    public FixAction currentAction() {
        return (FixAction) actions.get(currentIndex);
    }

    /**
     * True only while the current action has flagged its dialog as shown and that dialog is still
     * on screen; an index past the end returns false.
     */
    public boolean isWaitingForDialog() {
        if (actions.size() > currentIndex) {
            FixAction action = (FixAction) actions.get(currentIndex);
            return action.hasDialog() && action.getDialog().isShowing();
        } else {
            return false;
        }
    }

    /**
     * Looser than isWaitingForDialog: it trusts the hasDialog flag and does not ask the dialog
     * whether it is still showing.
     */
    public boolean isCurrentActionPending() {
        if (actions.size() > currentIndex) {
            FixAction action = (FixAction) actions.get(currentIndex);
            return action.hasDialog();
        } else {
            return false;
        }
    }

    /**
     * For a manager not made by FixParser this is false by default, since only parseFixes sets
     * success to true.
     */
    public boolean isSuccess() {
        return success;
    }
}
