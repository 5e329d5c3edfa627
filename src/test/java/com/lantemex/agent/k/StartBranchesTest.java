/*
 * The branches the start jobs rest on: EULA declined, unknown intent extras, an opted-out device
 * that goes on without opting in, a failed opt in, pushes that must not notify, a tab strip
 * without tabs, the main screen's context menu, settings with no account read.
 */
package com.lantemex.agent.k;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.lantemex.agent.k.customControls.SwipeyTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import unnamed.AgentState;
import unnamed.ServerTestSupport;
import unnamed.TabsAdapter;

import static com.lantemex.agent.k.StartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Tests here reuse the static helpers of StartJobsTest (splash, started, showing, click, dialog,
 * next, latest, deliverPush) and check what each branch leaves behind: activity starts, saved
 * agent state, the server's device record and requests, and posted notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
	/**
	 * Tests reach the server through support.server to read registered devices and requests and to
	 * set a failure status; support.register() returns the device's token.
	 */
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/**
	 * The default uncaught-exception handler in place before each test, put back afterwards so a
	 * handler installed by an activity under test does not carry into later tests.
	 */
	private Thread.UncaughtExceptionHandler crashHandler;

	@Before
	public void setUp() {
		// Assigns the static app field of StartJobsTest, imported statically, which helpers such
		// as pushService, text and deliverPush read; without it they would see another test's
		// application or null.
		app = RuntimeEnvironment.getApplication();
		crashHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	@Test
	public void eulaDeclinedClosesTheApp() {
		// A plain intent with no EULA accepted, so the latest dialog is the EULA; its negative
		// button is the decline.
		LanteMexSplashScreen splash = splash(new Intent());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the click posted before checking that the splash finishes, starts
		// nothing and leaves the agreement unset.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(AgentState.getInstance().isEulaAccepted());
	}

	@Test
	public void unknownExtrasOpenThePinSlotWithoutPin() throws Exception {
		acceptEula();
		// A ccToken other than YOUR_CC_TOKEN (the token launch in tokenLaunchPassesPinToPinTab)
		// gives no init_pin, even though a pin extra is present.
		Intent next = started(splash(new Intent().putExtra("ccToken", "OTHER").putExtra("pin", "4321")));
		assertFalse(next.hasExtra("init_pin"));
		// An unknown extra still opens page 1, the PIN slot, whereas a plain intent opens page 0
		// in mainShowsTabsInOrderAndStripSwitchesPages.
		LanteMexMain main = main(new Intent(app, LanteMexMain.class).putExtra("foo", "bar"));
		assertEquals(1, main.viewPager.getCurrentItem());
	}

	@Test
	public void optedOutDeviceContinuesWithoutOptingIn() throws Exception {
		// The device is registered, marked opted out on the server through the app's own client,
		// then locally; optedOutLocally also accepts the EULA, so the splash reaches the opted-out
		// notice.
		String token = support.register();
		AgentState.getInstance().getServerClient().setOptOut(true);
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		// The negative button continues without opting in: the splash still starts the main
		// screen, and both the server record and local state stay opted out.
		showing(splash, "dialog", R.string.opted_out_notice).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LanteMexMain.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(support.server.getDevice(token).optOut);
		assertTrue(AgentState.getInstance().isOptedOut());
	}

	@Test
	public void failedOptInShowsErrorThenTheNoticeAgain() throws Exception {
		// Only the local state is opted out here; the server's device record is left as
		// registered.
		support.register();
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		AlertDialog notice = showing(splash, "dialog", R.string.opted_out_notice);
		AlertDialog optIn = click(splash, notice, AlertDialog.BUTTON_POSITIVE, "dialog");
		// The 500 status is set after the notice and the opt-in dialog are up, so the opt-in
		// confirmation is the request that meets it.
		support.server.setFailStatus(500);
		optIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The error dialog is found by message through latest rather than by tag; confirming it
		// brings the opted-out notice back and the local opt-out stays set.
		AlertDialog error = latest(R.string.opt_in_connection_error);
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		showing(splash, "dialog", R.string.opted_out_notice);
		assertTrue(AgentState.getInstance().isOptedOut());
	}

	@Test
	public void pushForUnknownMessagePostsNothing() throws Exception {
		acceptEula();
		// No message with id 9999 is added to the server, so the fetch this push triggers finds
		// nothing to notify about.
		deliverPush("{\"request\":\"msg\",\"msgId\":9999,\"company\":\"Stand-in Support\",\"msgToDisplay\":\"?\"}");
		// A non-null message index shows the push's fetch has finished; the sleep and idle then
		// give any notification time to post before counting zero.
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getMessageIndex() != null);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void pushBeforeEulaFetchesNothing() throws Exception {
		// No acceptEula here, so the push arrives before the EULA is accepted: the server must
		// record no request at all and nothing may be posted.
		deliverPush("{\"request\":\"msg\",\"msgId\":102,\"company\":\"Stand-in Support\",\"msgToDisplay\":\"?\"}");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(support.server.getRequests().isEmpty());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	// ---- S8: the tab strip and the main screen's context menu ----

	@Test
	public void tabStripWithoutTabsDraws() {
		SwipeyTabs strip = new SwipeyTabs(app);
		// A TabsAdapter given null for its other two arguments supplies no tabs; measuring, laying
		// out and drawing at 480x60 must not throw and leaves zero children.
		strip.setAdapter(new TabsAdapter(app, null, null));
		strip.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		strip.layout(0, 0, 480, 60);
		strip.draw(new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888)));
		assertEquals(0, strip.getChildCount());
	}

	@Test
	public void longPressOnMainShowsContextMenu() {
		LanteMexMain main = main(new Intent(app, LanteMexMain.class));
		// Registering the pager makes a long click build the main screen's context menu, which
		// Robolectric shows as an AlertDialog whose list holds the items; the first must read as
		// the Settings string.
		main.registerForContextMenu(main.viewPager);
		assertTrue(main.viewPager.performLongClick());
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(app.getString(R.string.Settings), items.getAdapter().getItem(0).toString());
	}

	// ---- S24: settings accounts when no account is read ----

	/** A community build: community_version reads true. */
	@Implements(Resources.class)
	public static class CommunityBuild extends ShadowResources {
		/**
		 * Robolectric injects the Resources instance being shadowed, so ids other than
		 * community_version can reach its real method.
		 */
		@RealObject
		Resources real;

		@Implementation
		protected boolean getBoolean(int id) {
			// Forces community_version to true; every other id goes through the reflector's Direct
			// call to the unshadowed getBoolean, which avoids recursing into this shadow.
			return id == R.bool.community_version || reflector(Real.class, real).getBoolean(id);
		}

		@ForType(Resources.class)
		interface Real {
			@Direct
			boolean getBoolean(int id);
		}
	}

	/** The platform refuses the account lookup. */
	@Implements(AccountManager.class)
	public static class AccountsRefused extends ShadowAccountManager {
		@Implementation
		protected Account[] getAccountsByType(String type) {
			// A SecurityException here stands for a missing GET_ACCOUNTS permission, so the
			// settings screen must build its accounts list without any account.
			throw new SecurityException("caller lacks GET_ACCOUNTS");
		}
	}

	@Test
	@Config(shadows = CommunityBuild.class)
	public void communitySettingsOfferOptOut() throws Exception {
		// A prime account is set, yet in a community build the accounts dialog still offers just
		// the opt-out row.
		AgentState.getInstance().setPrimeAccount("a@example.com", "com.google");
		settingsOfferOptOutOnly();
	}

	@Test
	@Config(shadows = AccountsRefused.class)
	public void refusedAccountLookupStillOffersOptOut() throws Exception {
		settingsOfferOptOutOnly();
	}

	/**
	 * Shared check: the accounts dialog has exactly one row, and choosing it opens the opt-out
	 * dialog; with two accounts present, settingsSwitchAccountThenRestart sees three rows instead.
	 */
	private void settingsOfferOptOutOnly() throws Exception {
		LanteMexSettingsActivity settings = Robolectric.buildActivity(LanteMexSettingsActivity.class).setup().get();
		settings.findViewById(R.id.settingsAccounts).performClick();
		AlertDialog accounts = dialog(settings, "dialog");
		assertEquals(1, accounts.getListView().getAdapter().getCount());
		// The opt-out dialog replaces the accounts dialog under the same tag "dialog", so next
		// waits for a dialog other than accounts.
		shadowOf(accounts.getListView()).performItemClick(0);
		assertEquals(app.getString(R.string.title_opt_out), shadowOf(next(settings, accounts, "dialog")).getTitle());
	}
}
