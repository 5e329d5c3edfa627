/*
 * The device-profile jobs run from the screens a user reaches: the profile screen (sections,
 * expand, pick, send with location, category mode, diagnostics first, saved snapshot, navigation),
 * the retry screen, the Device Info tab and the send tab, against the support server stand-in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.LanteMexFinalScreen;
import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;
import com.lantemex.agent.k.LanteMexSendNewMessage;
import com.lantemex.agent.k.LanteMexSettingsActivity;
import com.lantemex.agent.k.R;
import com.lantemex.agent.k.customControls.LanteMexExpandableListView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the device-profile screens under Robolectric against the server held by the
 * ServerTestSupport rule, which records each upload. Static helpers open the profile screen with a
 * section selector, find groups in its static item list, expand them and read row values;
 * ProfileRulesTest reuses these helpers. A test opens a screen, acts on it through clicks or
 * direct calls, then polls with waitFor until background work reaches the server before it
 * asserts. The main looper is idled after setup and after expansion so that posted UI updates
 * land. The LocationTracker singleton is cleared before each test so a listener from an earlier
 * test cannot carry over.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Before
	public void resetTracker() throws Exception {
		// The private static field is reset by reflection, so every test builds its own tracker
		// against the current LocationManager.
		Field f = LocationTracker.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The selector a PIN answer gives: Integer choices, logs, applications and cameras included. */
	static HashMap<String, Integer> selector(int logs, int apps) {
		// Values follow the checks below: 0 is unticked, 1 is ticked, and 2 marks a section that
		// is sent and whose box is disabled.
		HashMap<String, Integer> s = new HashMap<String, Integer>();
		s.put("device_info", 2);
		s.put("cpu_info", 1);
		s.put("battery_info", 1);
		s.put("sensor_settings", 0);
		s.put("location_info", 1);
		s.put("logs", logs);
		s.put("applications", apps);
		s.put("camera_settings", 0);
		return s;
	}

	/**
	 * The mode decides the job: 1 sends the profile, and 3 only returns the choice as a result
	 * (see categoryModeReturnsChoiceWithoutSending).
	 */
	static LanteMexProfile openProfile(int mode, HashMap<String, Integer> selector) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LanteMexProfile.class);
		i.putExtra("mode", mode);
		i.putExtra("companyId", 1001);
		i.putExtra("ref", "REF-9");
		i.putExtra("selector", selector);
		// setup() runs the create, start and resume steps, and the idle that follows runs anything
		// those steps posted, so the screen is settled on return.
		LanteMexProfile p = Robolectric.buildActivity(LanteMexProfile.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return p;
	}

	/**
	 * A linear scan of the static item list that returns the first group whose tag matches, or
	 * null. Every item is cast, so a non-group item would throw.
	 */
	static ProfileGroup group(String tag) {
		for (Object o : LanteMexProfile.getItems()) {
			if (((ProfileGroup) o).tag.equals(tag)) {
				return (ProfileGroup) o;
			}
		}
		return null;
	}

	/** Expands the group and waits until its loader has posted its rows. */
	static ProfileGroup expand(LanteMexExpandableListView list, ProfileGroup g) throws Exception {
		// The group must be in the item list, or indexOf gives -1. Expanding starts its loader,
		// which clears loading when it finishes.
		list.expandGroup(LanteMexProfile.getItems().indexOf(g));
		ServerTestSupport.waitFor(() -> !g.loading);
		// Idling after the wait is needed because the loader's rows reach the adapter through
		// posts to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return g;
	}

	static void host(SherlockFragmentActivity a, android.support.v4.app.Fragment f) {
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Running pending transactions here means the fragment's views exist when this returns.
		a.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Returns the value of the first child whose name matches, or null when none does.
	 */
	static String value(ProfileGroup g, String name) {
		for (Object o : g.children) {
			ProfileChild c = (ProfileChild) o;
			if (name.equals(c.name)) {
				return c.value;
			}
		}
		return null;
	}

	List<JSONObject> profiles() {
		return support.server.getProfiles();
	}

	static void enableGps() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void profileScreenShowsOfferedSections() {
		// Eight keys are offered and two reader sections are always added, so the count is 10.
		LanteMexProfile p = openProfile(1, selector(1, 1));
		// The 8 offered keys are known sections, and the two reader sections are forced in.
		assertEquals(10, LanteMexProfile.getItems().size());
		assertFalse(group("device_info").enabled);
		assertFalse(group("sensor_settings").checked);
		assertTrue(((TextView) p.findViewById(R.id.textDisclamer)).getText().toString().startsWith(p.getString(R.string.android_app_name)));
		assertTrue(((TextView) p.findViewById(R.id.textPrivacyPolicy)).getText().toString().contains("privacy policy"));
	}

	@Test
	public void expandingSectionsShowsDeviceData() throws Exception {
		LanteMexProfile p = openProfile(1, selector(1, 1));
		LanteMexExpandableListView list = LanteMexProfile.getListView();
		ProfileGroup info = expand(list, group("device_info"));
		assertEquals(android.os.Build.MODEL, value(info, p.getString(R.string.model)));
		assertEquals(p.getString(R.string.why_cant_I_turn_this_off), ((ProfileChild) info.children.get(0)).name);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The sticky battery intent must be sent before the battery group is expanded, because the
		// loader reads it then: level 42 of scale 100 shows as "42%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));
		ProfileGroup battery = expand(list, group("battery_info"));
		assertEquals("42%", value(battery, p.getString(R.string.battery_level)));
	}

	@Test
	public void tickingSectionWritesSelector() {
		LanteMexProfile p = openProfile(1, selector(1, 1));
		LanteMexExpandableListView list = LanteMexProfile.getListView();
		// Measuring and laying out the list makes it build row views, without which getChildAt
		// would find no child.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		// Adapter positions count header views, and subtracting the first visible position below
		// turns the position into a child index.
		int pos = LanteMexProfile.getItems().indexOf(group("sensor_settings")) + list.getHeaderViewsCount();
		CheckBox cb = (CheckBox) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.cb);
		cb.performClick();
		assertEquals(1, LanteMexProfile.getSelector().get("sensor_settings"));
		// The first group row is device_info, whose value 2 leaves its checkbox disabled.
		assertFalse(((CheckBox) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.cb)).isEnabled());
	}

	@Test
	public void sendingProfileUploadsBothPartsAndLocation() throws Exception {
		enableGps();
		// An account is added so that, with "accounts" chosen, both the device id and the accounts
		// section can name it.
		shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new android.accounts.Account("ann@example.org", "com.google"));
		HashMap<String, Integer> s = selector(1, 1);
		s.put("accounts", 1);
		// A send cut off by the end of the process does not hold back the one in the next process.
		AgentState.getInstance().setProfileSendState(1);
		AgentState.reset(RuntimeEnvironment.getApplication());
		LanteMexProfile p = openProfile(1, s);
		p.profileAccount(null);
		// Two uploads are expected: act "1" carries most sections and act "2" carries the
		// applications, as the checks below show.
		ServerTestSupport.waitFor(() -> profiles().size() == 2);
		JSONObject first = profiles().get(0);
		assertEquals("1", first.getString("act"));
		assertEquals("REF-9", first.getString("ref"));
		// The first lookup of the prime account already names the device.
		assertEquals("ann@example.org", first.getString("deviceId"));
		assertTrue(first.getJSONObject("profileData").getJSONArray("cpu_info").getJSONObject(0).has("cpu_abi"));
		assertFalse(first.getJSONObject("profileData").has("applications"));
		assertEquals("ann@example.org", first.getJSONObject("profileData").getJSONArray("accounts").getJSONObject(0).getString("account_name"));
		JSONObject second = profiles().get(1);
		assertEquals("2", second.getString("act"));
		assertTrue(second.getJSONObject("profileData").has("applications"));
		// After the second part, the screen starts the final screen with scntype 2 and the same
		// reference, and then finishes.
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(LanteMexFinalScreen.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("scntype", 0));
		assertEquals("REF-9", next.getStringExtra("refId"));
		assertTrue(p.isFinishing());

		// The third part: a GPS fix after the second part goes up as the location.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(9.25);
		// The fix is stamped with the current time and arrives only after the second part, so it
		// must go up as a separate location upload.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		ServerTestSupport.waitFor(() -> support.server.getLocations().size() == 1);
		JSONObject location = support.server.getLocations().get(0).getJSONObject("location");
		assertEquals(48.5, location.getDouble("location_latitude"), 0.0001);
		assertTrue(location.getBoolean("location_success"));
	}

	@Test
	public void categoryModeReturnsChoiceWithoutSending() {
		LanteMexProfile p = openProfile(3, selector(1, 1));
		p.profileAccount(null);
		// Mode 3 ends with result code 1 and makes no upload at all.
		assertEquals(1, shadowOf(p).getResultCode());
		assertTrue(p.isFinishing());
		assertEquals(0, profiles().size());
		// A screen open in mode 1 takes the mode of a new intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LanteMexProfile.class).putExtra("selector", selector(1, 1));
		// newIntent hands mode 3 to the screen that was opened in mode 1, and the call below then
		// acts in the new mode.
		LanteMexProfile q = Robolectric.buildActivity(LanteMexProfile.class, new Intent(i).putExtra("mode", 1)).setup()
				.newIntent(new Intent(i).putExtra("mode", 3)).get();
		q.profileAccount(null);
		assertEquals(1, shadowOf(q).getResultCode());
		assertEquals(0, profiles().size());
	}

	@Test
	public void hardwareTestsRunFirstAndTheirResultsAreSent() throws Exception {
		HashMap<String, Integer> s = selector(0, 0);
		s.put("diag_tests", 1);
		LanteMexProfile p = openProfile(1, s);
		// Choosing diag_tests makes the screen start the diagnostics screen for a result, with
		// intentType 2, as soon as it opens.
		Intent diag = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(LanteMexDiagnostics.class.getName(), diag.getComponent().getClassName());
		assertEquals(2, diag.getIntExtra("intentType", 0));
		// The diagnostics result is a JSON string, and its fields show up both as rows of the
		// diag_tests group and in the uploaded diag_tests array.
		shadowOf(p).receiveResult(diag, Activity.RESULT_OK, new Intent().putExtra("testResults", "{\"wifi_test\":\"passed\"}"));
		ProfileGroup tests = expand(LanteMexProfile.getListView(), group("diag_tests"));
		assertEquals("passed", value(tests, p.getString(R.string.diagnostics_wifi_test)));
		p.profileAccount(null);
		ServerTestSupport.waitFor(() -> profiles().size() >= 1);
		JSONArray sent = profiles().get(0).getJSONObject("profileData").getJSONArray("diag_tests");
		assertEquals("passed", sent.getJSONObject(0).getString("wifi_test"));
	}

	@Test
	public void savedSnapshotIsSentFromTheProfileMenu() throws Exception {
		SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		host(host, new DeviceInfoFragment());
		// The save menu of the Device Info tab stores the snapshot in shared preferences as
		// device_info_0 and raises device_info_count to 1.
		shadowOf(host).clickMenuItem(R.id.menu_save_dev_info);
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getSharedPreferences().getInt("device_info_count", 0) == 1);
		String saved = AgentState.getInstance().getSharedPreferences().getString("device_info_0", "");
		assertTrue(new JSONObject(saved).has("device_info"));
		assertEquals(host.getString(R.string.profile_successfully_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		LanteMexProfile p = openProfile(1, selector(0, 0));
		shadowOf(p).clickMenuItem(R.id.menu_use_saved);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the saved-profile list is the snapshot just stored.
		shadowOf(dialog).clickOnItem(0);
		ServerTestSupport.waitFor(() -> profiles().size() == 1);
		JSONObject sent = support.server.getProfileData().get(0).getJSONObject("profile");
		// The saved JSON goes up unchanged as profileData, in a single upload marked act "2".
		assertEquals(new JSONObject(saved).toString(), sent.getJSONObject("profileData").toString());
		assertEquals("2", profiles().get(0).getString("act"));
	}

	@Test
	public void retryScreenResendsSecondPart() throws Exception {
		openProfile(1, selector(0, 0));
		// From here every request fails with status 500 until the status is set back to 0.
		support.server.setFailStatus(500);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LanteMexProfileRetry.class)
				.putExtra("companyId", 1001).putExtra("refId", "REF-9").putExtra("part", RetryStage.SECOND_PART);
		LanteMexProfileRetry r = Robolectric.buildActivity(LanteMexProfileRetry.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Server down: Retry fails and the retry dialog (Retry and Cancel) comes back.
		AlertDialog first = retryDialog(r, true);
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait needs a dialog other than the first, because the first one would otherwise
		// satisfy the check at once.
		ServerTestSupport.waitFor(() -> retryDialog(r, true) != null && retryDialog(r, true) != first);
		support.server.setFailStatus(0);
		retryDialog(r, true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sent: the done dialog (OK only) closes the screen.
		ServerTestSupport.waitFor(() -> retryDialog(r, false) != null);
		assertEquals("2", profiles().get(0).getString("act"));
		retryDialog(r, false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(r.isFinishing());
	}

	/** The retry screen's dialog when it shows OK and, as asked, a Cancel button; else null. */
	static AlertDialog retryDialog(LanteMexProfileRetry r, boolean withCancel) {
		// Reads the dialog from the fragment tagged "dialog". Null means no fragment, no dialog or
		// a hidden OK button; otherwise the dialog is returned only when Cancel's visibility
		// matches withCancel.
		ConsentDialogFragment f = (ConsentDialogFragment) r.getSupportFragmentManager().findFragmentByTag("dialog");
		AlertDialog d = f == null ? null : (AlertDialog) f.getDialog();
		if (d == null || d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		return (d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE) == withCancel ? d : null;
	}

	@Test
	public void homeReturnsToMainAndCancelCloses() {
		LanteMexProfile p = openProfile(1, selector(1, 1));
		// The home item starts the main screen on tab page 1.
		shadowOf(p).clickMenuItem(android.R.id.home);
		Intent main = shadowOf(p).getNextStartedActivity();
		assertEquals(LanteMexMain.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("tabpage", 0));
		LanteMexProfile q = openProfile(1, selector(1, 1));
		q.cancelProfile(null);
		assertTrue(q.isFinishing());
	}

	@Test
	public void deviceInfoTabShowsEverySection() throws Exception {
		android.hardware.SensorManager sm = (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// A named light sensor is registered so the sensor group has a row whose name can be
		// checked.
		android.hardware.Sensor light = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LIGHT);
		shadowOf(light).setName("Test light sensor");
		shadowOf(sm).addSensor(light);
		// The splash screen fills the label map.
		DeviceUtil.putExtendedInfo(AgentState.getInstance().getDeviceInfo(), RuntimeEnvironment.getApplication().getResources());
		SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		DeviceInfoFragment f = new DeviceInfoFragment();
		host(host, f);
		// The tab lists 28 groups, far more than the ten of the profile screen.
		assertEquals(28, f.adapter.getGroupCount());
		ProfileGroup sensors = null;
		// The loop has no break, so the last group tagged sensor_settings is kept.
		for (ProfileGroup g : f.groups) {
			if (g.tag.equals("sensor_settings")) {
				sensors = g;
			}
		}
		final ProfileGroup g = sensors;
		f.listView.expandGroup(f.groups.indexOf(g));
		// Waiting for rows as well as for loading to end keeps the lookup from running on an empty
		// group.
		ServerTestSupport.waitFor(() -> !g.loading && g.children.size() > 0);
		assertEquals("Test light sensor", value(g, host.getString(R.string.sensor_name)));
	}

	@Test
	public void sendTabSendsProfileUnderNewPin() throws Exception {
		SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		SendProfileFragment f = new SendProfileFragment();
		host(host, f);
		Button send = (Button) f.getView().findViewById(R.id.btnKoboSend);
		send.performClick();
		// The button is disabled only once sending ends, so this wait also covers both uploads.
		ServerTestSupport.waitFor(() -> !send.isEnabled());
		assertEquals(2, profiles().size());
		// The second upload carries the first reference the server handed out during this send.
		assertEquals(support.server.getRefs().get(0), profiles().get(1).getString("ref"));
		assertEquals(host.getString(R.string.Thanks), send.getText().toString());
		// The expected date uses the pattern "MMMM d" in the default locale, so it must match the
		// note's own formatting.
		String date = new java.text.SimpleDateFormat("MMMM d").format(new java.util.Date());
		assertTrue(f.noteView.getText().toString().startsWith(String.format(host.getString(R.string.Diagnostics_confirmation), date)));

		// The tab's menu opens the settings, its contact row the new-ticket screen.
		shadowOf(host).clickMenuItem(R.id.menu_settings);
		assertEquals(LanteMexSettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Clicking the contact row must start the new-message screen from the hosting activity.
		f.getView().findViewById(R.id.sendContactLayout).performClick();
		assertEquals(LanteMexSendNewMessage.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
