/*
 * One test per job of the start area (gaps/shell.md S1-S37, T17-T18, F14, T21), each started where
 * a user or the system starts it, against the support server stand-in.
 */
package com.lantemex.agent.k;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.agent.k.customControls.SwipeyTabs;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import supportserver.SupportServer;
import unnamed.AgentState;
import unnamed.GpsHelper;
import unnamed.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests start each flow where a user or the system starts it; the static helpers below are shared
 * with StartBranchesTest, which is why app is a static field refreshed in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Tests reach the server through support.server to seed messages, set the version code or a
	 * failure status, and look up devices by the token that support.register() returns.
	 */
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/**
	 * Set in setUp here and in StartBranchesTest; static so the static helpers can reach the
	 * application without a test instance.
	 */
	static Application app;
	private Thread.UncaughtExceptionHandler crashHandler;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		crashHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		// the splash installs the crash handler, whose end is System.exit
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	// ---- helpers ----

	/** The device has the push service: it answers registration requests. */
	static void pushService() {
		// The package manager resolves nothing unless told: this ResolveInfo for REGISTER_ACTION
		// aimed at the push package lets the app find the push service; without it the splash
		// reports push_service_missing, as refusedPushServiceExplainsAndGoesOn relies on.
		ResolveInfo push = new ResolveInfo();
		push.serviceInfo = new ServiceInfo();
		push.serviceInfo.packageName = GpsHelper.SERVICE_PACKAGE;
		push.serviceInfo.name = "PushService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(GpsHelper.REGISTER_ACTION).setPackage(GpsHelper.SERVICE_PACKAGE), push);
	}

	/**
	 * Saving the agreement lets a splash built afterwards skip the EULA dialog and go straight on,
	 * as the token launch and update tests rely on.
	 */
	static void acceptEula() {
		AgentState.getInstance().setAgreed(true);
		AgentState.getInstance().save();
	}

	/**
	 * Registers the push service first, then creates, starts and resumes the splash with the given
	 * intent through setup.
	 */
	static LanteMexSplashScreen splash(Intent intent) {
		pushService();
		return Robolectric.buildActivity(LanteMexSplashScreen.class, intent).setup().get();
	}

	/** Runs the main looper (timers too) until the activity starts another one. */
	static Intent started(Activity activity) throws Exception {
		// The 10 s limit is wall-clock time; each pass advances the main looper's clock 100 ms so
		// posted timers fire, and the short real sleep lets worker threads post their results.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	/** Waits for the dialog fragment with the tag and returns its dialog. */
	static AlertDialog dialog(final FragmentActivity activity, final String tag) throws Exception {
		// Both the fragment and its dialog must exist, since the fragment can be found by tag
		// before its dialog is created; waitFor keeps polling until then.
		ServerTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Clicks a button and waits for the next dialog with the tag. */
	static AlertDialog click(FragmentActivity activity, AlertDialog shown, int button, String tag) throws Exception {
		// The dialog just clicked is handed to next so the wait ends only on a new dialog under
		// the same tag.
		shown.getButton(button).performClick();
		return next(activity, shown, tag);
	}

	/** Waits until a dialog with the tag other than the one shown before is showing. */
	static AlertDialog next(final FragmentActivity activity, final Dialog shown, final String tag) throws Exception {
		ServerTestSupport.waitFor(() -> {
			// The identity check against shown matters because these flows reuse the tag "dialog"
			// for each step; without it the wait would return the old dialog at once.
			DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getDialog() != null && f.getDialog() != shown && f.getDialog().isShowing();
		});
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Waits until the newest dialog with the tag is showing a message that contains the text of res. */
	static AlertDialog showing(final FragmentActivity activity, final String tag, final int res) throws Exception {
		ServerTestSupport.waitFor(() -> {
			// Matches on message text, so a dialog under the tag with a different message or no
			// message view keeps the wait going; contains allows extra text around the resource
			// string.
			DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getDialog() != null && f.getDialog().isShowing()
					&& f.getDialog().findViewById(android.R.id.message) != null && text(f.getDialog()).contains(app.getString(res));
		});
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/**
	 * Waits until the newest dialog shows a message containing the text of res (dialogs a worker
	 * shows take the tag of a dialog that may be gone by then).
	 */
	static AlertDialog latest(final int res) throws Exception {
		// Uses Robolectric's latest dialog, which is tied to no fragment tag or activity, so it
		// also finds dialogs a worker shows.
		ServerTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
				&& text(ShadowDialog.getLatestDialog()).contains(app.getString(res)));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Throws NullPointerException when the dialog has no android.R.id.message view; showing and
	 * latest check for that view before calling it.
	 */
	static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static LanteMexMain main(Intent intent) {
		// Builds the main screen directly through setup, skipping the splash and whatever it would
		// have checked first.
		return Robolectric.buildActivity(LanteMexMain.class, intent).setup().get();
	}

	static void optedOutLocally() {
		// Accepts the EULA as well, so a splash built afterwards gets past it to the opted-out
		// notice.
		acceptEula();
		AgentState.getInstance().setOptOut(true);
	}

	static void deliverPush(String payload) {
		// Calls the receiver directly with a RECEIVE intent whose payload extra carries the JSON,
		// so onReceive runs synchronously on the calling thread instead of through broadcast
		// delivery.
		new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
	}

	// ---- S3, S4, S35, S12: splash, EULA, crash handler, on-connect work ----

	@Test
	public void launcherShowsEulaAndAgreeOpensMain() throws Exception {
		// The intent the package manager builds from the manifest's launcher entry, so the test
		// follows whichever activity the manifest marks MAIN/LAUNCHER.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LanteMexSplashScreen splash = splash(launch);
		// setup has already run the splash's creation, which installs LanteMexDev as the default
		// handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LanteMexDev);
		// Without acceptEula the latest dialog is the EULA; its positive button is the agreement.
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent next = started(splash);
		assertEquals(LanteMexMain.class.getName(), next.getComponent().getClassName());
		// Compares the whole flag set, so any flag added beside FLAG_ACTIVITY_CLEAR_TOP fails
		// this.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(splash.isFinishing());
		// the service the splash bound is up: the main screen's on-connect work registers the device
		main(next);
		// A non-empty account token shows the main screen's on-connect work has registered the
		// device with the server.
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getAccountToken().length() > 0);
		// AgentState.reset reloads from storage on each poll, so this passes only once the
		// accepted EULA has been persisted, not merely held in memory.
		ServerTestSupport.waitFor(() -> {
			AgentState.reset(app);
			return AgentState.getInstance().isEulaAccepted();
		});
	}

	// ---- S5: refused push service ----

	@Test
	public void refusedPushServiceExplainsAndGoesOn() throws Exception {
		// Built without pushService, so nothing resolves the registration intent and the splash
		// shows the push_service_missing dialog.
		LanteMexSplashScreen splash = Robolectric.buildActivity(LanteMexSplashScreen.class).setup().get();
		Dialog service = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.push_service_missing), text(service));
		// Cancelling that dialog is the refusal: the splash then shows the gcm_no fragment dialog,
		// and confirming it leads on to the EULA, whose title is the Consent string.
		service.cancel();
		AlertDialog refused = dialog(splash, "gcm_no");
		assertEquals(app.getString(R.string.error_user_refused_gcm), text(refused));
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.Consent), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	// ---- S6: update check on the splash, and from the settings ----

	@Test
	public void newVersionDialogNoGoesOnToMain() throws Exception {
		acceptEula();
		// The server reports version code 2, which the splash's check treats as newer than the
		// app, so it shows new_version_available.
		support.server.setVersionCode(2);
		LanteMexSplashScreen splash = splash(new Intent());
		AlertDialog update = showing(splash, "dialog", R.string.new_version_available);
		// Two seconds of looper time pass with no activity started, showing the splash waits on
		// the dialog; its negative button then starts the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LanteMexMain.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void settingsUpdateCheckOpensStore() throws Exception {
		support.server.setVersionCode(2);
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsUpdate).performClick();
		AlertDialog update = showing(settings, "dialog", R.string.new_version_available);
		// The progress fragment "pbar" must be gone before the click, showing the settings' update
		// check has finished.
		ServerTestSupport.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("pbar") == null);
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = started(settings);
		// The positive button opens the store page as a market: URI naming the app's package.
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
	}

	// ---- S7: token launch hands the PIN to the Pin slot ----

	@Test
	public void tokenLaunchPassesPinToPinTab() throws Exception {
		acceptEula();
		// ccToken YOUR_CC_TOKEN with pin 4321 is the token launch: the splash forwards the pin as
		// init_pin and main opens page 1.
		LanteMexSplashScreen splash = splash(new Intent().putExtra("ccToken", "YOUR_CC_TOKEN").putExtra("pin", "4321"));
		Intent next = started(splash);
		assertEquals("4321", next.getStringExtra("init_pin"));
		LanteMexMain main = main(next);
		assertEquals(1, main.viewPager.getCurrentItem());
		// android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its page
		// fragments, so this reads the page-1 fragment's arguments, where the PIN arrives as
		// initPin.
		assertEquals("4321", main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getArguments().getString("initPin"));
	}

	// ---- S8: tabs from tabs_to_show, strip and pager in step ----

	@Test
	public void mainShowsTabsInOrderAndStripSwitchesPages() {
		LanteMexMain main = main(new Intent(app, LanteMexMain.class));
		SwipeyTabs strip = (SwipeyTabs) main.findViewById(R.id.swipeytabs);
		// Expected tab titles in strip order; the strip holds one TextView per tab, nine in all.
		String[] titles = { "SETTINGS", "SEND", "MESSAGES", "DEVICE INFO", "RECOMMENDATIONS", "TUTORIALS", "PROMOTIONS", "FIXES", "ASK" };
		assertEquals(titles.length, strip.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		}
		assertEquals(0, main.viewPager.getCurrentItem());
		// Clicking strip child 3 must move the pager to page 3, keeping strip and pager in step.
		strip.getChildAt(3).performClick();
		assertEquals(3, main.viewPager.getCurrentItem());

		// the action-bar title stands right of the app icon, not under it
		View decor = main.getWindow().getDecorView();
		// Measuring and laying out the decor view at exactly 720x1280 gives real positions; the
		// custom title's left edge must then lie at or past the home icon's right edge.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		View icon = decor.findViewById(android.R.id.home);
		int[] titleAt = new int[2], iconAt = new int[2];
		main.getSupportActionBar().getCustomView().getLocationInWindow(titleAt);
		icon.getLocationInWindow(iconAt);
		assertTrue(titleAt[0] >= iconAt[0] + icon.getWidth());
	}

	// ---- S9: intent routing ----

	@Test
	public void notificationIntentOpensMessagesAndClearsNotifications() {
		acceptEula();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A posted notification lets the test see that the openMessages launch clears it.
		nm.notify(1, new Notification());
		ActivityController<LanteMexMain> c = Robolectric.buildActivity(LanteMexMain.class,
				new Intent(app, LanteMexMain.class).putExtra("openMessages", true)).setup();
		// openMessages opens page 2, the messages tab; a later tabpage extra sent through
		// newIntent moves the running activity to that page.
		assertEquals(2, c.get().viewPager.getCurrentItem());
		assertEquals(0, shadowOf(nm).size());
		c.newIntent(new Intent(app, LanteMexMain.class).putExtra("tabpage", 3));
		assertEquals(3, c.get().viewPager.getCurrentItem());
	}

	// ---- S10-S12, S2: fresh launch, service bound, on-connect work ----

	@Test
	public void freshLaunchRegistersLoadsMessagesAndAsksForPush() throws Exception {
		final AgentState state = AgentState.getInstance();
		java.util.HashSet<Integer> read = new java.util.HashSet<Integer>();
		// Id 103 is marked read on the device; the on-connect work must report it to the server
		// and then clear the local set to null.
		read.add(103);
		state.setMarkedReadIds(read);
		main(new Intent(app, LanteMexMain.class));
		// The wait needs all four at once: an account token, an opt-out setting read back, a
		// cached message list, and the read ids cleared.
		ServerTestSupport.waitFor(() -> state.getAccountToken().length() > 0 && state.hasOptOutSetting()
				&& state.getCachedMessages() != null && state.getMarkedReadIds() == null);
		// The server's message list for this new device holds 7 entries, and the device comes back
		// not opted out.
		assertEquals(7, state.getCachedMessages().length());
		assertFalse(state.isOptedOut());
		// the ids read on the device were reported (the report may go out before the token exists)
		assertTrue(support.server.getDevices().stream().anyMatch(d -> d.readIds.contains(103)));
		Intent register;
		// Skips other started services until the registration request; getNextStartedService
		// returns null once none are left, so a missing request ends in an exception and fails the
		// test.
		do {
			register = shadowOf(app).getNextStartedService();
		} while (!GpsHelper.REGISTER_ACTION.equals(register.getAction()));
		// The registration request carries the gcm_sender_id resource as its sender extra.
		assertEquals(app.getString(R.string.gcm_sender_id), register.getStringExtra("sender"));
	}

	// ---- S13: resume syncs new messages ----

	@Test
	public void resumeSyncsNewMessages() throws Exception {
		ActivityController<LanteMexMain> c = Robolectric.buildActivity(LanteMexMain.class, new Intent(app, LanteMexMain.class)).setup();
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getCachedMessages() != null);
		// A message added after the first load; pause then resume triggers a sync, and the wait
		// ends when the index maps its id to a position (get returns the -1 default while it is
		// missing).
		final int id = support.server.addMessage(null, "TXT", "New", "Body", "").getInt("id");
		c.pause().resume();
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getMessageIndex().get(id, -1) >= 0);
	}

	// ---- S14: stop commits the state ----

	@Test
	public void stopCommitsMessages() throws Exception {
		ActivityController<LanteMexMain> c = Robolectric.buildActivity(LanteMexMain.class, new Intent(app, LanteMexMain.class)).setup();
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getCachedMessages() != null);
		// Stopping commits the state; resetting AgentState on each poll reloads it from storage,
		// so the wait ends only when the cached messages were written.
		c.pause().stop();
		ServerTestSupport.waitFor(() -> {
			AgentState.reset(app);
			return AgentState.getInstance().getCachedMessages() != null;
		});
	}

	// ---- S15, S16: unread badge and the messages menu item ----

	@Test
	public void refreshMessageFindsUnread() throws Exception {
		AgentState state = AgentState.getInstance();
		// One message with direction 1 and status N, with the new-messages flag cleared, so
		// sendRefreshMessage must find it unread and set the flag again.
		state.setCachedMessages(new JSONArray("[{\"id\":1,\"msgDirection\":1,\"msgStatus\":\"N\"}]"), new SparseIntArray());
		state.setNewMessages(false);
		LanteMexMain.sendRefreshMessage();
		ServerTestSupport.waitFor(() -> state.hasNewMessages());
	}

	@Test
	public void messagesMenuOpensMessagesTab() {
		LanteMexMain main = main(new Intent(app, LanteMexMain.class));
		// The main_messages menu item moves the pager to page 2, the page openMessages opens.
		shadowOf(main).clickMenuItem(R.id.main_messages);
		assertEquals(2, main.viewPager.getCurrentItem());
	}

	// ---- S19: server changed ----

	@Test
	public void serverChangedOkRegistersWithNewServer() throws Exception {
		support.register();
		// A second server; saving its URL under SERVER_URL_KEY makes the main screen show the
		// "changed" dialog on start.
		SupportServer other = SupportServer.start(0);
		try {
			AgentState.getInstance().getEditor().putString(AgentState.SERVER_URL_KEY, other.getUrl()).commit();
			LanteMexMain main = main(new Intent(app, LanteMexMain.class));
			dialog(main, "changed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// OK re-registers: the wait needs a fresh token and the changed flag cleared, then the
			// second server must know the device by that token.
			ServerTestSupport.waitFor(() -> AgentState.getInstance().getAccountToken().length() > 0
					&& !AgentState.getInstance().hasServerChanged());
			assertNotNull(other.getDevice(AgentState.getInstance().getAccountToken()));
		} finally {
			// Stopped in finally so a failed wait or assertion does not leave the second server
			// running.
			other.stop();
		}
	}

	// ---- S20, S21, T17 opt in: opted-out notice on the splash ----

	@Test
	public void optedOutDeviceOptsInAndGoesOn() throws Exception {
		String token = support.register();
		// Opted out on the server through the app's own client, then locally, so the splash shows
		// the opted-out notice.
		AgentState.getInstance().getServerClient().setOptOut(true);
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		AlertDialog notice = showing(splash, "dialog", R.string.opted_out_notice);
		// The notice's positive button brings the opt-in dialog under the same tag; confirming it
		// opts in on the server and locally, then the splash starts the main screen.
		AlertDialog optIn = click(splash, notice, AlertDialog.BUTTON_POSITIVE, "dialog");
		optIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LanteMexMain.class.getName(), started(splash).getComponent().getClassName());
		assertFalse(support.server.getDevice(token).optOut);
		assertFalse(AgentState.getInstance().isOptedOut());
	}

	// ---- S23, T18: account chooser from the opted-out notice ----

	@Test
	public void changeAccountFromNoticeGoesOn() throws Exception {
		// One account on the device, so the chooser behind the notice's neutral button lists it at
		// row 0; picking it makes it the prime account, clears the local opt-out and goes on.
		shadowOf(android.accounts.AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
		support.register();
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		AlertDialog chooser = click(splash, showing(splash, "dialog", R.string.opted_out_notice), AlertDialog.BUTTON_NEUTRAL, "dialog");
		shadowOf(chooser.getListView()).performItemClick(0);
		assertEquals(LanteMexMain.class.getName(), started(splash).getComponent().getClassName());
		assertEquals("me@example.com", AgentState.getInstance().getPrimeAccount());
		assertFalse(AgentState.getInstance().isOptedOut());
	}

	// ---- S24, S25, T18, F14: settings accounts, switch, restart ----

	@Test
	public void settingsSwitchAccountThenRestart() throws Exception {
		android.accounts.AccountManager am = android.accounts.AccountManager.get(app);
		shadowOf(am).addAccount(new Account("a@example.com", "com.google"));
		shadowOf(am).addAccount(new Account("b@example.com", "com.google"));
		AgentState.getInstance().setPrimeAccount("a@example.com", "com.google");
		support.register();
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsAccounts).performClick();
		AlertDialog accounts = dialog(settings, "dialog");
		ListView list = accounts.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertNotNull(row(list, 0).getCheckMarkDrawable());
		assertEquals(app.getString(R.string.Optout_Title), row(list, 2).getText().toString());
		assertNull(row(list, 2).getCheckMarkDrawable());

		shadowOf(list).performItemClick(1);
		AlertDialog restart = latest(R.string.restart);
		assertEquals("b@example.com", AgentState.getInstance().getPrimeAccount());
		restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(app.getPackageName() + ".LanteMexSplashScreen", started(settings).getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	static CheckedTextView row(ListView list, int i) {
		// Builds row i fresh from the adapter with no recycled view; the row's R.id.text view is a
		// CheckedTextView, whose check mark drawable marks the current account.
		return (CheckedTextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text);
	}

	// ---- S22, T17 opt out: opt out with wipe from the settings ----

	@Test
	public void settingsOptOutWithWipe() throws Exception {
		// No account is added to the device, so row 0 of the accounts dialog is the opt-out row.
		String token = support.register();
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsAccounts).performClick();
		AlertDialog accounts = dialog(settings, "dialog");
		shadowOf(accounts.getListView()).performItemClick(0);
		AlertDialog optOut = next(settings, accounts, "dialog");
		assertEquals(app.getString(R.string.title_opt_out), shadowOf(optOut).getTitle());
		((CheckBox) shadowOf(optOut).getView()).setChecked(true);
		optOut.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		latest(R.string.restart);
		assertTrue(AgentState.getInstance().isOptedOut());
		assertNull(support.server.getDevice(token));
	}

	// ---- S26: privacy text ----

	@Test
	public void settingsPrivacyShowsPolicy() throws Exception {
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsPrivacy).performClick();
		AlertDialog privacy = dialog(settings, "dialog");
		assertEquals(app.getString(R.string.Consent), shadowOf(privacy).getTitle());
		// The dialog's custom view is a ViewGroup whose first child is the TextView holding the
		// policy text, which must name the company.
		View scroll = shadowOf(privacy).getView();
		assertTrue(((TextView) ((android.view.ViewGroup) scroll).getChildAt(0)).getText().toString().contains("Examplesoft"));
	}

	// ---- S28: settings screen from the send tab's menu ----

	@Test
	public void sendTabMenuOpensSettings() throws Exception {
		// tabpage 1 opens the send tab, whose menu holds menu_settings; the started intent is then
		// used to build settings and check it shows settingsAbout.
		LanteMexMain main = main(new Intent(app, LanteMexMain.class).putExtra("tabpage", 1));
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent next = started(main);
		assertEquals(LanteMexSettingsActivity.class.getName(), next.getComponent().getClassName());
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class, next).setup().get();
		assertNotNull(settings.findViewById(R.id.settingsAbout));
	}

	// ---- S29: push registration id saved and sent to the server ----

	@Test
	public void pushRegistrationIdIsSavedAndSent() throws Exception {
		final String token = support.register();
		// A REGISTRATION broadcast in the app's package category delivers the id; after idling the
		// receiver has saved it, and the main screen's on-connect work sends it to the server for
		// this token.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
				.putExtra("registration_id", "reg-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-42", AgentState.getInstance().getRegistrationId());
		main(new Intent(app, LanteMexMain.class));
		ServerTestSupport.waitFor(() -> "reg-42".equals(support.server.getDevice(token).pushId));
	}

	// ---- S30: push for a message posts a notification that opens it ----

	@Test
	public void messagePushPostsNotificationOpeningTheMessage() throws Exception {
		acceptEula();
		String token = support.register();
		// A message on the server for this device; the push names it by msgId and carries the text
		// the notification must show.
		int id = support.server.addMessage(token, "TXT", "Hi", "Body", "").getInt("id");
		deliverPush("{\"request\":\"msg\",\"msgId\":" + id + ",\"company\":\"Stand-in Support\",\"msgToDisplay\":\"Hi there\"}");
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ServerTestSupport.waitFor(() -> shadowOf(nm).size() == 1);
		// The notification is looked up with the company name as tag and id 2.
		Notification n = shadowOf(nm).getNotification("Stand-in Support", 2);
		assertEquals("Hi there", shadowOf(n).getContentText());
		// The content intent holds a back stack: the first intent opens the main screen on page 2,
		// the last carries the message id.
		Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
		assertEquals(LanteMexMain.class.getName(), stack[0].getComponent().getClassName());
		assertEquals(2, stack[0].getIntExtra("tabpage", -1));
		assertEquals(id, stack[stack.length - 1].getIntExtra("msgId", -1));
	}

	// ---- S31: siren push ----

	@Test
	public void sirenPushOpensAlarm() {
		// The siren push starts LanteMexAlert straight from the receiver, passing the duration
		// string through unchanged.
		deliverPush("{\"request\":\"siren\",\"duration\":\"3000\"}");
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(LanteMexAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals("3000", alert.getStringExtra("duration"));
	}

	// ---- S32: a read recommendation schedules the feedback request ----

	@Test
	public void readRecommendationSchedulesFeedbackNotification() throws Exception {
		// A new RECTXT recommendation is fetched into the state and committed, so the detail
		// screen can read it by id.
		int pending = support.server.addMessage(null, "RECTXT", "Tip", "Restart it weekly", "tip").getInt("id");
		LanteMexMessages.fetchMessages(app);
		AgentState.getInstance().commit();
		// the seed's recommendation 108 is finished: it offers no rating, so reading it asks for none
		Robolectric.buildActivity(LanteMexDetailedMessage.class,
				new Intent(app, LanteMexDetailedMessage.class).putExtra("msgId", 108)).setup();
		ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		Robolectric.buildActivity(LanteMexDetailedMessage.class,
				new Intent(app, LanteMexDetailedMessage.class).putExtra("msgId", pending)).setup();
		// Reading the pending recommendation schedules an alarm whose PendingIntent carries its
		// msgId; handing that intent to LanteMexRecomReceiver posts the Feedback Request
		// notification, whose content intent asks to show the rating.
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(pending, fired.getIntExtra("msgId", -1));
		new LanteMexRecomReceiver().onReceive(app, fired);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Feedback Request", shadowOf(n).getContentText());
		assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("show_rating", false));
	}

	// ---- S33: roaming SMS from a test number ----

	@Test
	public void roamingSmsOpensDataRoamingFix() throws Exception {
		// The packed 7-bit text is appended to a fixed header to form one PDU, handed to
		// SMSListener as the sole entry of the pdus extra; the listener must start
		// DataRoamingDemoActivity.
		byte[] text = com.android.internal.telephony.GsmAlphabet.stringToGsm7BitPacked("Roaming alert");
		byte[] head = { 0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x55, 0x05, 0x01, (byte) 0xF0, 0x00, 0x00,
				0x21, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 };
		byte[] pdu = new byte[head.length + text.length];
		System.arraycopy(head, 0, pdu, 0, head.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		new SMSListener().onReceive(app, new Intent().putExtra("pdus", new Object[] { pdu }));
		Intent demo = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lantemex.agent.k.DataRoamingDemoActivity", demo.getComponent().getClassName());

		// The demo shows a dialog; its positive button starts another activity and finishes the
		// demo.
		DataRoamingDemoActivity activity = Robolectric.buildActivity(DataRoamingDemoActivity.class, demo).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	// ---- S34, T21: developer screen ----

	@Test
	public void devScreenShowsLogcatAndSetsTimeout() throws Exception {
		final LanteMexDev dev = Robolectric.buildActivity(LanteMexDev.class).setup().get();
		// The logcat list's adapter is set some time after creation, so the test waits for it
		// before opening the timeout dialog.
		ServerTestSupport.waitFor(() -> ((ListView) dev.findViewById(R.id.lv1)).getAdapter() != null);
		dev.onChangeConnectionTimeOut(null);
		AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(timeout).getView();
		// The timeout dialog starts at the current 20000 ms; entering 30000 and confirming saves
		// it in the agent state.
		assertEquals("20000", input.getText().toString());
		input.setText("30000");
		timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, AgentState.getInstance().getConnectionTimeout().getMillis());
		dev.onSoundAlarmClicked(null);
		// The sound alarm button must start an activity with the test extra set to true.
		assertTrue(shadowOf(dev).getNextStartedActivity().getBooleanExtra("test", false));
	}

	// ---- S36: dummy splash ----

	@Test
	public void dummyFinishesAfterHalfASecond() {
		LanteMexDummy dummy = Robolectric.buildActivity(LanteMexDummy.class).setup().get();
		assertFalse(dummy.isFinishing());
		// 500 ms of looper time is enough for the delayed finish; before it the dummy is not
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(dummy.isFinishing());
	}

	// ---- S37: final screen ----

	@Test
	public void finalScreenDoneReturnsToMessages() throws Exception {
		LanteMexFinalScreen screen = Robolectric.buildActivity(LanteMexFinalScreen.class,
				new Intent(app, LanteMexFinalScreen.class).putExtra("scntype", 2)).setup().get();
		// scntype 2 gives the Profile_Sent title; the visitUs view shows the company_url string.
		assertEquals(app.getString(R.string.Profile_Sent), screen.getSupportActionBar().getTitle().toString());
		assertEquals(app.getString(R.string.company_url), ((TextView) screen.findViewById(R.id.visitUs)).getText().toString());
		// Done starts the main screen on page 2, the messages tab, and finishes the final screen.
		screen.onDoneClicked(null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LanteMexMain.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("tabpage", -1));
		assertTrue(screen.isFinishing());
	}
}
