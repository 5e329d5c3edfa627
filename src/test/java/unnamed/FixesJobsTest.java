/*
 * The fix jobs, from the Fix button of a pending FIX message (served by the support server
 * stand-in) to the settings they change and the outcome reported back: several fixes at once,
 * settings in the Global table and the reader app, the settings-screen round trip and its dialog
 * across a rotation, system mode, a failing fix, a missing package, an unknown key or only unknown
 * ones, a cancelled dialog, the up-front report for a reboot and a scripted fix, whole or with a
 * failing step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.security.KeyStore;
import android.util.SparseIntArray;
import android.widget.Button;

import com.android.internal.net.VpnProfile;
import com.lantemex.agent.k.LanteMexDetailedMessage;
import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FixesJobsTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();
	/**
	 * Controller of the screen opened by the latest tapFix; the rotation test recreates it.
	 */
	private ActivityController<LanteMexDetailedMessage> screen;
	/**
	 * Id the server gave the FIX message; report() checks every status update against it.
	 */
	private int msgId;

	@After
	public void clearSharedState() {
		// The fragment's dialog flag and fix manager are static: a result dialog left open would
		// be shown again by the next test's screen.
		LanteMexDetailedMessageFragment.setShowingDialog(false);
		// Cleared so that the next test's Fix tap starts a new FixManager.
		LanteMexDetailedMessageFragment.fixManager = null;
	}

	/** The server sends a pending FIX message; the user opens it and taps Fix. */
	private LanteMexDetailedMessage tapFix(String msgAction) throws Exception {
		// msgAction is the fix list, entries split by ';' as key=value. The message is then
		// fetched back as a one-item page to learn the id the server assigned.
		support.server.addMessage(null, "FIX", "Fix Request", "Please apply these", msgAction);
		JSONArray list = AgentState.getInstance().getServerClient().getMessages(0, 1).getJSONArray("messages");
		msgId = list.getJSONObject(0).getInt("id");
		// The screen opens by list position, so the cached list and the index must put this
		// message at position 0 to match the position extra of 0.
		SparseIntArray index = new SparseIntArray();
		index.put(msgId, 0);
		AgentState.getInstance().setCachedMessages(list, index);
		// setup() drives the activity through create, start and resume, so its views exist before
		// the button is looked up.
		screen = Robolectric.buildActivity(LanteMexDetailedMessage.class,
				new Intent(app, LanteMexDetailedMessage.class).putExtra("position", 0)).setup();
		Button fix = (Button) screen.get().findViewById(R.id.btnExtra);
		assertEquals(app.getString(R.string.fix), fix.getText().toString());
		fix.performClick();
		return screen.get();
	}

	/** Waits for the report of the run and returns it as {msgId, status, text}. */
	private JSONObject report() throws Exception {
		// The run is asynchronous. Both a status update at the server and a Fix_Complete dialog
		// must appear before the report is read.
		ServerTestSupport.waitFor(() -> !support.server.getStatusUpdates().isEmpty()
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.Fix_Complete).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		List<JSONObject> updates = support.server.getStatusUpdates();
		// The last update is taken because a run can send more than one: the reboot test expects
		// two.
		JSONObject last = updates.get(updates.size() - 1);
		assertEquals(msgId, last.getInt("msgId"));
		return last;
	}

	/** Waits for the manual-fix dialog of a paused run. */
	private AlertDialog manualFixDialog() throws Exception {
		// The please_note title tells the manual-fix dialog apart from the result dialog.
		ServerTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& app.getString(R.string.please_note).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String resultText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The reader app's settings provider: keeps the last value written. */
	public static class ReaderSettings extends ContentProvider {
		/**
		 * Starts null; update stores only the value column.
		 */
		Object value;

		@Override public boolean onCreate() { return true; }
		/**
		 * Reports one row changed for any uri or selection.
		 */
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) {
			value = values.get("value");
			return 1;
		}
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Returns a single value row whatever the query asks.
			MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
			cursor.addRow(new Object[] { value });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
	}

	@Test
	public void fixButtonAppliesEveryFixAndReportsDone() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi and Bluetooth are switched off first, so their being on afterwards shows that the
		// fixes ran.
		wifi.setWifiEnabled(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

		// Four fixes in one message. The screen timeout given as 30 is checked below as 30000.
		tapFix("screen_off_timeout=30;music_volume=9;wifi_enabled=1;btooth_mode=1");

		assertEquals("C", report().getString("status"));
		assertEquals(app.getString(R.string.fix_applied), resultText());
		assertEquals(30000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(9, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// FixManager.results is static and holds one entry per applied fix, here all four.
		assertEquals(4, FixManager.results.size());
		// A fully successful run sends no support message to the server.
		assertTrue(support.server.getSentMessages().isEmpty());
	}

	@Test
	public void fixesWriteWhereThePlatformAndReaderReadBack() throws Exception {
		// Registers the provider under the authority the reader brightness fix writes to, so the
		// written value can be inspected.
		ReaderSettings reader = Robolectric.setupContentProvider(ReaderSettings.class, "com.kobo.settings.provider");
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);

		tapFix("screen_brightness=50;perform_sync=1;animator_duration_scale=0.5;window_animation_scale=0.5"
				+ ";transition_animation_scale=0.5;finish_activities=1;dock_sound_enabled=1");

		assertEquals("C", report().getString("status"));
		// the reader keeps brightness on the 0-255 scale that the fix reads back
		assertEquals(127, reader.value);
		Intent sync;
		// Other services may be started during the run, so they are skipped until the library sync
		// request appears.
		do {
			sync = shadowOf(app).getNextStartedService();
		} while (!"com.kobobooks.android.StartLibrarySyncService".equals(sync.getAction()));
		assertEquals("com.kobobooks.android", sync.getPackage());
		// keys that moved to the Global table are written there, always_finish_activities as an int
		assertEquals(0.5f, Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE), 0);
		assertEquals(0.5f, Settings.Global.getFloat(cr, Settings.Global.WINDOW_ANIMATION_SCALE), 0);
		assertEquals(0.5f, Settings.Global.getFloat(cr, Settings.Global.TRANSITION_ANIMATION_SCALE), 0);
		assertEquals(1, Settings.Global.getInt(cr, Settings.Global.ALWAYS_FINISH_ACTIVITIES));
		assertEquals(1, Settings.Global.getInt(cr, Settings.Global.DOCK_SOUNDS_ENABLED));
	}

	@Test
	public void missingPackageFailsWithoutAskingTheUser() throws Exception {
		tapFix("clear_cache_app=com.example.gone;clear_data_app=com.example.gone");

		JSONObject report = report();
		assertEquals("I", report.getString("status"));
		assertEquals(2, new JSONObject(report.getString("text")).getJSONArray("failed").length());
	}

	@Test
	public void settingsScreenResultResumesTheRun() throws Exception {
		// The user is asked to uninstall an app, then to switch on the automatic time zone.
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.old";
		shadowOf(app.getPackageManager()).installPackage(old);
		Settings.Global.putInt(cr, Settings.Global.AUTO_TIME_ZONE, 0);
		LanteMexDetailedMessage activity = tapFix("uninstall_app=com.example.old;auto_timezone=1");

		// The uninstall fix opens ACTION_DELETE for a result. The test removes the package itself
		// and feeds RESULT_OK back, which moves the run on to the next fix.
		ServerTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
		shadowOf(app.getPackageManager()).deletePackage("com.example.old");
		shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);

		// Confirming the manual-fix dialog opens the date settings screen.
		manualFixDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult dateSettings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_DATE_SETTINGS, dateSettings.intent.getAction());
		// No status is sent while a fix is still waiting on the user.
		assertTrue(support.server.getStatusUpdates().isEmpty());
		Settings.Global.putInt(cr, Settings.Global.AUTO_TIME_ZONE, 1);
		// Returning from date settings with the time zone now on finishes the run with both fixes
		// recorded.
		shadowOf(activity).receiveResult(dateSettings.intent, Activity.RESULT_OK, null);

		assertEquals("C", report().getString("status"));
		assertEquals(2, FixManager.results.size());
	}

	@Test
	public void manualFixDialogComesBackAfterRotation() throws Exception {
		// Roaming starts off, so the fix has a change to ask for and the run pauses on the
		// manual-fix dialog.
		Settings.Secure.putInt(cr, Settings.Secure.DATA_ROAMING, 0);
		tapFix("data_roaming=1");
		AlertDialog dialog = manualFixDialog();

		// Recreating destroys and rebuilds the activity; the same dialog object must be showing
		// again afterwards.
		screen.recreate();
		ServerTestSupport.waitFor(() -> dialog.isShowing());
	}

	@Test
	public void systemModeWritesSettingsWithoutDialog() throws Exception {
		// Set before the tap; in this test, fixes that otherwise ask the user are written
		// directly.
		AgentState.getInstance().setMaxCachedMessages(1000);
		Settings.Secure.putInt(cr, Settings.Secure.DATA_ROAMING, 0);
		Settings.Global.putInt(cr, Settings.Global.AUTO_TIME, 0);
		// VPN entries already in the KeyStore, so the one the fix adds can be found by difference.
		List<String> vpnsBefore = Arrays.asList(KeyStore.getInstance().saw("VPN_"));

		// new_vpn carries '|'-separated sub-pairs. The password contains '=', so only the first
		// '=' of each pair may split it.
		tapFix("data_roaming=1;auto_set_time=1;new_vpn=vpn_name=Office|vpn_type=0|vpn_server=vpn.example.org"
				+ "|vpn_username=ann|vpn_password=se=cret|vpn_savelogin=1");

		assertEquals("C", report().getString("status"));
		assertEquals(1, Settings.Secure.getInt(cr, Settings.Secure.DATA_ROAMING));
		assertEquals(1, Settings.Global.getInt(cr, Settings.Global.AUTO_TIME));
		assertEquals(vpnsBefore.size() + 1, KeyStore.getInstance().saw("VPN_").length);
		List<String> added = new ArrayList<String>(Arrays.asList(KeyStore.getInstance().saw("VPN_")));
		added.removeAll(vpnsBefore);
		// The stored profile decodes with the password whole, including its '='.
		assertEquals("se=cret", VpnProfile.decode(added.get(0), KeyStore.getInstance().get("VPN_" + added.get(0))).password);
		// Only the result dialog was shown, with no manual-fix dialog.
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void failingFixesAreReportedWithTheHiddenSupportMessage() throws Exception {
		// No APN named Work exists.
		tapFix("del_apn=Work;touch_sounds=1");

		JSONObject report = report();
		assertEquals("I", report.getString("status"));
		JSONObject outcome = new JSONObject(report.getString("text"));
		assertEquals("[\"touch_sounds=1\"]", outcome.getJSONArray("succeeded").toString());
		assertEquals("[\"del_apn=Work\"]", outcome.getJSONArray("failed").toString());
		assertEquals(app.getString(R.string.fix_not_applied), resultText());
		// A failed run also sends a hidden support message: the change_not_applied text, then ":
		// ", then the original message text.
		ServerTestSupport.waitFor(() -> support.server.getSentMessages().size() == 1);
		JSONObject sent = support.server.getSentMessages().get(0);
		assertTrue(sent.getBoolean("hidden"));
		assertEquals(app.getString(R.string.change_not_applied) + ": Please apply these", sent.getString("msgTxt"));
	}

	@Test
	public void unknownKeyIsSkipped() throws Exception {
		// An unknown key is skipped rather than failed, so the status stays C and only the one
		// known fix is counted.
		tapFix("no_such_fix=1;touch_sounds=0");

		assertEquals("C", report().getString("status"));
		assertEquals(1, FixManager.results.size());
		assertEquals(0, Settings.System.getInt(cr, Settings.System.SOUND_EFFECTS_ENABLED));
	}

	@Test
	public void onlyUnknownKeysStillEndTheRun() throws Exception {
		// Even with nothing to apply, the run still ends with a status update and the Fix_Complete
		// dialog.
		tapFix("no_such_fix=1");

		report();
		assertTrue(FixManager.results.isEmpty());
	}

	@Test
	public void valueWithEqualsSignsReachesTheFixWhole() throws Exception {
		android.accounts.Account account = new android.accounts.Account("ann@example.org", "com.example");
		shadowOf(android.accounts.AccountManager.get(app)).addAccount(account);
		// The fix finds the account by the uppercase hex MD5 of name + "_" + type, and that hash
		// is built here the same way.
		byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("ann@example.org_com.example".getBytes());
		StringBuilder hash = new StringBuilder();
		for (byte b : md5) {
			hash.append(String.format("%02X", b));
		}

		// The whole value after the first '=' reaches the fix, including its own '=' and '|'.
		tapFix("set_account_sync=account_hash=" + hash + "|com.example.notes=1");

		assertEquals("C", report().getString("status"));
		assertTrue(ContentResolver.getSyncAutomatically(account, "com.example.notes"));
	}

	@Test
	public void cancellingTheManualFixDialogClosesTheScreen() throws Exception {
		Settings.Global.putInt(cr, Settings.Global.AUTO_TIME_ZONE, 0);
		LanteMexDetailedMessage activity = tapFix("auto_timezone=1");

		// Cancelling the dialog closes the screen without recording a result or sending any
		// status.
		manualFixDialog().cancel();
		ServerTestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(FixManager.results.isEmpty());
		assertTrue(support.server.getStatusUpdates().isEmpty());
	}

	@Test
	public void rebootIsReportedDoneBeforeItRuns() throws Exception {
		tapFix("reboot=true");

		// The first report arrives before the reboot runs. A second update follows, both marked C,
		// and the device reboots exactly once.
		report();
		ServerTestSupport.waitFor(() -> support.server.getStatusUpdates().size() == 2);
		for (JSONObject update : support.server.getStatusUpdates()) {
			assertEquals("C", update.getString("status"));
		}
		assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
	}

	@Test
	public void scriptRunsItsCommandsInOrder() throws Exception {
		// Each step appends a line to this file, so the file's contents show the order in which
		// the steps ran.
		File out = File.createTempFile("fixes-script", ".txt");
		out.deleteOnExit();
		// A JSON object with request=script replaces the key=value list. It holds shell commands
		// for the pre, main and post steps.
		JSONObject script = new JSONObject().put("request", "script")
				.put("fix_pre_action", "echo pre > " + out)
				.put("fix_action", "echo fix >> " + out)
				.put("fix_post_action", "echo post >> " + out);

		tapFix(script.toString());

		assertEquals("C", report().getString("status"));
		assertEquals(Arrays.asList("pre", "fix", "post"), Files.readAllLines(out.toPath()));
		assertFalse(FixManager.results.isEmpty());
	}

	@Test
	public void scriptWithAFailingStepIsReportedNotApplied() throws Exception {
		// Only the first step succeeds; the cat of a missing path and the exit 3 fail, and the run
		// is reported as I.
		JSONObject script = new JSONObject().put("request", "script")
				.put("fix_pre_action", "true")
				.put("fix_action", "cat /nonexistent/dir/file")
				.put("fix_post_action", "exit 3");

		tapFix(script.toString());

		assertEquals("I", report().getString("status"));
		assertEquals(app.getString(R.string.fix_not_applied), resultText());
	}
}
