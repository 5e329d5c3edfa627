/*
 * The branches the start jobs rest on: EULA declined, unknown intent extras, an opted-out device
 * that goes on without opting in, a failed opt in, pushes that must not notify.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AgentState;
import unnamed.ServerTestSupport;

import static com.lantemex.agent.k.StartJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	private Thread.UncaughtExceptionHandler crashHandler;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		crashHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	@Test
	public void eulaDeclinedClosesTheApp() {
		LanteMexSplashScreen splash = splash(new Intent());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(AgentState.getInstance().isEulaAccepted());
	}

	@Test
	public void unknownExtrasOpenThePinSlotWithoutPin() throws Exception {
		acceptEula();
		Intent next = started(splash(new Intent().putExtra("ccToken", "OTHER").putExtra("pin", "4321")));
		assertFalse(next.hasExtra("init_pin"));
		LanteMexMain main = main(new Intent(app, LanteMexMain.class).putExtra("foo", "bar"));
		assertEquals(1, main.viewPager.getCurrentItem());
	}

	@Test
	public void optedOutDeviceContinuesWithoutOptingIn() throws Exception {
		String token = support.register();
		AgentState.getInstance().getServerClient().setOptOut(true);
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		showing(splash, "dialog", R.string.opted_out_notice).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LanteMexMain.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(support.server.getDevice(token).optOut);
		assertTrue(AgentState.getInstance().isOptedOut());
	}

	@Test
	public void failedOptInShowsErrorThenTheNoticeAgain() throws Exception {
		support.register();
		optedOutLocally();
		LanteMexSplashScreen splash = splash(new Intent());
		AlertDialog notice = showing(splash, "dialog", R.string.opted_out_notice);
		AlertDialog optIn = click(splash, notice, AlertDialog.BUTTON_POSITIVE, "dialog");
		support.server.setFailStatus(500);
		optIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog error = latest(R.string.opt_in_connection_error);
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		showing(splash, "dialog", R.string.opted_out_notice);
		assertTrue(AgentState.getInstance().isOptedOut());
	}

	@Test
	public void pushForUnknownMessagePostsNothing() throws Exception {
		acceptEula();
		deliverPush("{\"request\":\"msg\",\"msgId\":9999,\"company\":\"Stand-in Support\",\"msgToDisplay\":\"?\"}");
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getMessageIndex() != null);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void pushBeforeEulaFetchesNothing() throws Exception {
		deliverPush("{\"request\":\"msg\",\"msgId\":102,\"company\":\"Stand-in Support\",\"msgToDisplay\":\"?\"}");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(support.server.getRequests().isEmpty());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
