package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.widget.Button;

import com.lantemex.agent.k.LanteMexDetailedMessage;
import com.lantemex.agent.k.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FixesScratchTest {
	@Rule public ServerTestSupport support = new ServerTestSupport();

	LanteMexDetailedMessage open(String action) throws Exception {
		support.server.addMessage(null, "FIX", "Fix Request", "Please apply these", action);
		JSONArray list = AgentState.getInstance().getServerClient().getMessages(0, 1).getJSONArray("messages");
		System.out.println("MSG " + list);
		SparseIntArray index = new SparseIntArray();
		index.put(list.getJSONObject(0).getInt("id"), 0);
		AgentState.getInstance().setCachedMessages(list, index);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LanteMexDetailedMessage.class).putExtra("position", 0);
		return Robolectric.buildActivity(LanteMexDetailedMessage.class, i).setup().get();
	}

	public void apply() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
		LanteMexDetailedMessage a = open("screen_off_timeout=30;screen_auto_rotate=1;bogus=1;music_volume=5;haptic_mode=1;kobo_reading_mode_wifi=1");
		Button fix = (Button) a.findViewById(R.id.btnExtra);
		System.out.println("button " + fix.getText() + " " + fix.isEnabled());
		fix.performClick();
		ServerTestSupport.waitFor(() -> !support.server.getStatusUpdates().isEmpty());
		ServerTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("STATUS " + support.server.getStatusUpdates());
		System.out.println("SENT " + support.server.getSentMessages());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("DIALOG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		System.out.println("timeout " + Settings.System.getInt(app.getContentResolver(), "screen_off_timeout") + " rot " + Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));
		for (Object r : FixManager.results) { FixResult fr = (FixResult) r; System.out.println("R " + fr.action.getSubtitle() + " " + fr.succeeded + " " + fr.message); }
	}

	void dump(String tag) {
		System.out.println(tag + " STATUS " + support.server.getStatusUpdates());
		for (Object r : FixManager.results) { FixResult fr = (FixResult) r; System.out.println(tag + " R " + fr.action.getSubtitle() + " " + fr.succeeded + " " + fr.message); }
	}

	public void roundTrip() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Global.putInt(app.getContentResolver(), "auto_time_zone", 0);
		LanteMexDetailedMessage a = open("screen_off_timeout=20;auto_timezone=1;touch_sounds=1");
		((Button) a.findViewById(R.id.btnExtra)).performClick();
		ServerTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("RT DIALOG " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerTestSupport.waitFor(() -> true);
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		System.out.println("RT started " + started + " code " + shadowOf(a).peekNextStartedActivityForResult());
		Settings.Global.putInt(app.getContentResolver(), "auto_time_zone", 1);
		shadowOf(a).receiveResult(started, android.app.Activity.RESULT_OK, null);
		ServerTestSupport.waitFor(() -> !support.server.getStatusUpdates().isEmpty());
		dump("RT");
	}

	public void systemMode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AgentState.getInstance().setMaxCachedMessages(1000);
		Settings.Secure.putInt(app.getContentResolver(), "data_roaming", 0);
		Settings.Global.putInt(app.getContentResolver(), "auto_time", 0);
		LanteMexDetailedMessage a = open("data_roaming=1;auto_set_time=1;non_market_apps=1;wifi_sleep_policy=2;new_vpn=vpn_name=Work|vpn_type=0|vpn_server=vpn.example|vpn_username=u|vpn_password=p|vpn_savelogin=1;wifi_enabled=1;btooth_mode=1");
		((Button) a.findViewById(R.id.btnExtra)).performClick();
		ServerTestSupport.waitFor(() -> !support.server.getStatusUpdates().isEmpty());
		dump("SYS");
		System.out.println("SYS roaming " + Settings.Secure.getInt(app.getContentResolver(), "data_roaming") + " autotime " + Settings.Global.getInt(app.getContentResolver(), "auto_time")
			+ " nonmarket " + Settings.Secure.getInt(app.getContentResolver(), "install_non_market_apps") + " keys " + java.util.Arrays.toString(android.security.KeyStore.getInstance().saw("VPN_"))
			+ " dialog " + ShadowAlertDialog.getLatestAlertDialog());
	}

	public void cancel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Global.putInt(app.getContentResolver(), "auto_time_zone", 0);
		LanteMexDetailedMessage a = open("auto_timezone=1");
		((Button) a.findViewById(R.id.btnExtra)).performClick();
		ServerTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ServerTestSupport.waitFor(() -> true);
		System.out.println("CANCEL finishing " + a.isFinishing());
		dump("CANCEL");
	}

	String drive(LanteMexDetailedMessage a, java.util.concurrent.atomic.AtomicReference<AlertDialog> resultDlg) throws Exception {
		int before = support.server.getStatusUpdates().size();
		((Button) a.findViewById(R.id.btnExtra)).performClick();
		StringBuilder log = new StringBuilder();
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
			if (support.server.getStatusUpdates().size() > before) { Thread.sleep(300); shadowOf(android.os.Looper.getMainLooper()).idle(); return log + " STATUS " + support.server.getStatusUpdates().get(support.server.getStatusUpdates().size() - 1); }
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d != last && d.isShowing()) {
				last = d;
				log.append(" DLG[" + shadowOf(d).getMessage() + "]");
				if (d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				continue;
			}
			org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			if (r != null) {
				log.append(" FORRESULT[" + r.intent + " code " + r.requestCode + "]");
				shadowOf(a).receiveResult(r.intent, android.app.Activity.RESULT_OK, null);
			}
			Intent st = shadowOf(a).getNextStartedActivity();
			if (st != null) log.append(" STARTED[" + st + "]");
			if (a.isFinishing()) return log + " FINISHING";
		}
		return log + " TIMEOUT results=" + FixManager.results.size();
	}

	@Test
	public void catalogue() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		String[] keys = {"set_usb_tethering=1","change_sync_setting=1","perform_sync=1"};
		String[] keys0 = {
			"airplane_mode=1","wifi_enabled=1","keep_wifi_network_during_sleep=2","start_scan_wifi=1","del_wifi=Home","btooth_mode=1",
			"start_scan_btooth=1","request_btooth_discoverable=120","data_state=1","data_roaming=1","screen_brightness_mode=1",
			"screen_brightness=50","screen_off_timeout=30","screen_auto_rotate=1","wifi_hotspot=1","set_usb_tethering=1",
			"toggle_bluetooth_tether=1","nfc_mode=1","nfc_androidbeam=1","toggle_call_settings=1","ringer_mode=1","language=fr_FR",
			"vibrate_mode=1","change_sync_setting=1","gps_enabled=1","stop_process=com.example.proc","non_market_apps=1","usb_debugging=1",
			"uninstall_app=com.example.app","update_app=com.example.app","addAccount=1","del_apn=Work","mod_apn=name=Work|apn=work.example","pulse_noti_light=1",
			"haptic_mode=1","wifi_sleep_policy=2","clear_cache_app=com.example.app","open_network_notification=1","touch_sounds=1",
			"text_auto_capitalize=1","text_auto_punctuate=1","text_auto_replace=1","text_show_password=1","time_format=24",
			"auto_set_time=1","auto_timezone=1","call_volume=3","ring_volume=4","music_volume=9","alarm_volume=5","notification_volume=3",
			"system_volume=2","bluetooth_volume=0","dtmf_volume=7","new_vpn=vpn_name=W|vpn_type=0|vpn_server=s|vpn_username=u|vpn_password=p|vpn_savelogin=1",
			"del_vpn=abc","mod_vpn=vpn_key=abc|vpn_name=W|vpn_type=0|vpn_server=s|vpn_username=u|vpn_password=p|vpn_savelogin=1",
			"allow_mock_location=1","show_anrs=1","window_animation_scale=0.5","transition_animation_scale=0.5","animator_duration_scale=0.5",
			"show_touches=1","show_pointer_location=1","finish_activities=1","stay_on_while_charged=3","show_processes=1","vibrate_when_ringing=1",
			"lock_sound_enabled=1","dock_sound_enabled=1","master_sync=1","set_account_sync=account_hash=ABC|com.example=1","clear_data_app=com.example.app",
			"perform_sync=1","removeVolume=ContentID=book1|RemoveParams=DEVICE","downloadVolume=book1","reboot=true","kobo_reading_mode_on=1",
			"kobo_sleep_cover=1","kobo_power_saving=1","kobo_system_update=true","factory_data_reset=true",
			"{\"request\":\"script\",\"fix_pre_action\":\"echo a\",\"fix_action\":\"echo b\",\"fix_post_action\":\"\"}"};
		for (String k : keys) {
			LanteMexDetailedMessage a = open(k);
			String out;
			try { out = drive(a, null); } catch (Throwable t) { out = "THROW " + t; }
			StringBuilder rs = new StringBuilder();
			for (Object r : FixManager.results) { FixResult fr = (FixResult) r; rs.append(fr.succeeded + "/" + fr.message + " "); }
			System.out.println("CAT " + k + " =>" + out + " || " + rs);
			FixManager.actions.clear(); FixManager.currentIndex = 0;
		}
	}
}
