/*
 * The rules and error paths the message jobs rest on: server failures on fetch, send, ask and
 * delete, an empty reply, the 60-second send guard, a message id missing from the cache, a fix
 * result confirmed after its screen is gone, and a rating given once only.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AgentState;
import unnamed.ServerTestSupport;

import static com.lantemex.agent.k.MessagesJobsTest.app;
import static com.lantemex.agent.k.MessagesJobsTest.at;
import static com.lantemex.agent.k.MessagesJobsTest.cached;
import static com.lantemex.agent.k.MessagesJobsTest.chooseProfile;
import static com.lantemex.agent.k.MessagesJobsTest.detail;
import static com.lantemex.agent.k.MessagesJobsTest.find;
import static com.lantemex.agent.k.MessagesJobsTest.inbox;
import static com.lantemex.agent.k.MessagesJobsTest.pull;
import static com.lantemex.agent.k.MessagesJobsTest.row;
import static com.lantemex.agent.k.MessagesJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test uses the ServerTestSupport rule for its server and reuses the static helpers of
 * MessagesJobsTest, so the messages it sees are that server's seeded ones: seven at start, newest
 * first, with id 108 at position 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesBranchesTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Before
	public void setUp() {
		// This assigns MessagesJobsTest's static app field, imported here. The borrowed helpers
		// build intents and read strings through it, so without this they would see null or an
		// earlier test's application.
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * True only when a dialog fragment with this tag exists, has created its Dialog, and that
	 * Dialog is showing. A fragment that is added but has no dialog yet, or whose dialog is
	 * dismissed, gives false.
	 */
	static boolean showing(FragmentActivity a, String tag) {
		DialogFragment df = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		return df != null && df.getDialog() != null && df.getDialog().isShowing();
	}

	@Test
	public void failedRefreshKeepsTheListAndSaysSo() throws Exception {
		inbox(7);
		// The failure status is set only after inbox(7) has loaded, so only the pull refresh meets
		// the 500.
		support.server.setFailStatus(500);
		pull(LanteMexMessages.getPullView(LanteMexMessages.instance));
		// The connection_problem toast marks the end of the failed refresh. Only then are the
		// cache and the adapter checked, and both must still hold the seven earlier messages.
		ServerTestSupport.waitFor(() -> app.getString(R.string.connection_problem).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, AgentState.getInstance().getCachedMessages().length());
		assertEquals(7, LanteMexMessages.getAdapter().getCount());
	}

	@Test
	public void failedDeleteIsStillDoneAndSavedLocally() throws Exception {
		inbox(7);
		support.server.setFailStatus(500);
		// Ticking row 0, message 108, opens the action mode whose delete item is clicked next.
		row(0).findViewById(R.id.msgRowCheck).performClick();
		LanteMexMessages m = LanteMexMessages.instance;
		LanteMexMessages.getActionModeCallback(m).onActionItemClicked(LanteMexMessages.getActionMode(m),
				LanteMexMessages.getActionMode(m).getMenu().findItem(R.id.menu_delete));
		// The test waits for the delete request to arrive, then settled() waits for the delete
		// thread to end, so the preferences are read only after it has saved.
		ServerTestSupport.waitFor(() -> support.server.getRequests().contains("POST messages/delete"));
		MessagesJobsTest.settled();
		// What was saved is what a new process loads.
		AgentState.reset(app);
		AgentState.getInstance().loadPrefs(app);
		assertEquals(6, AgentState.getInstance().getCachedMessages().length());
		assertEquals(-1, AgentState.getInstance().getMessageIndex().get(108, -1));
	}

	@Test
	public void failedTicketSendShowsErrorDialog() throws Exception {
		ActivityController<LanteMexSendNewMessage> c = Robolectric.buildActivity(LanteMexSendNewMessage.class,
				new Intent(app, LanteMexSendNewMessage.class)).setup();
		LanteMexSendNewMessage s = c.get();
		((TextView) s.findViewById(R.id.txtNewMessage)).setText("Help");
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		chooseProfile(s, started(s));
		// The failure is set after the profile choice is returned. The pause/resume cycle that
		// follows is where the test expects the screen to go on with the send, which then gets the
		// 500.
		support.server.setFailStatus(500);
		c.pause().resume();
		ServerTestSupport.waitFor(() -> showing(s, "error_dialog"));
		// After the failure no pbar fragment may remain, the profile send state must be back to 0,
		// and the screen must stay open.
		assertNull(s.getSupportFragmentManager().findFragmentByTag("pbar"));
		assertEquals(0, AgentState.getInstance().getProfileSendState());
		assertFalse(s.isFinishing());
	}

	@Test
	public void failedQuestionSendShowsErrorDialogAndSendsNoProfile() throws Exception {
		ActivityController<LanteMexAskDetail> c = Robolectric.buildActivity(LanteMexAskDetail.class,
				new Intent(app, LanteMexAskDetail.class).putExtra("askMsg", "How do I reset?")).setup();
		LanteMexAskDetail ask = c.get();
		ask.findViewById(R.id.btn_ask_next).performClick();
		chooseProfile(ask, started(ask));
		support.server.setFailStatus(500);
		c.pause().resume();
		ServerTestSupport.waitFor(() -> showing(ask, "error_dialog"));
		assertNull(ask.getSupportFragmentManager().findFragmentByTag("pbar"));
		assertEquals(0, AgentState.getInstance().getProfileSendState());
		// A failed question must stop before the profile upload. This is the reverse of the
		// messages-then-profile order that askedQuestionSendsProfile checks.
		assertFalse(support.server.getRequests().contains("POST profile"));
	}

	@Test
	public void emptyOrFailedReplyKeepsTheScreen() throws Exception {
		cached(7);
		LanteMexSendMessage s = Robolectric.buildActivity(LanteMexSendMessage.class,
				new Intent(app, LanteMexSendMessage.class).putExtra("msg_id", 102)).setup().get();
		// The first tap has no reply text, so it only shows the error_very_descriptive toast and
		// sends no request.
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		assertEquals(app.getString(R.string.error_very_descriptive), ShadowToast.getTextOfLatestToast());
		support.server.setFailStatus(500);
		((TextView) s.findViewById(R.id.txtReplyBody)).setText("Anyone there?");
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		ServerTestSupport.waitFor(() -> support.server.getRequests().contains("POST messages"));
		MessagesJobsTest.settled();
		assertFalse(s.isFinishing());
		assertEquals(7, AgentState.getInstance().getCachedMessages().length());
		// Exactly one POST messages must arrive, so the empty first tap sent nothing, and the
		// failed send left the cache at seven.
		assertEquals(1, support.server.getRequests().stream().filter(r -> r.equals("POST messages")).count());
	}

	@Test
	public void ticketIsRefusedWithinSixtySecondsOfTheLastSend() throws Exception {
		// After resetStartTime the test expects the send tap to fall inside the 60-second guard.
		// It expects the already-sending toast, no profile screen started, and no request naming a
		// company.
		AgentState.getInstance().resetStartTime();
		LanteMexSendNewMessage s = Robolectric.buildActivity(LanteMexSendNewMessage.class,
				new Intent(app, LanteMexSendNewMessage.class)).setup().get();
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		assertEquals(app.getString(R.string.profile_already_sending_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
		assertFalse(support.server.getRequests().toString().contains("company"));
	}

	@Test
	public void unknownMessageIdShowsNotFound() throws Exception {
		cached(7);
		// Id 9999 is not among the seven cached ids. The detail screen still shows the pager at "1
		// of 7" behind the msg_not_found dialog, and the reply screen shows the same dialog.
		LanteMexDetailedMessage d = detail(new Intent(app, LanteMexDetailedMessage.class).putExtra("msgId", 9999)).get();
		assertTrue(showing(d, "msg_not_found"));
		assertEquals("1 of 7", ((TextView) d.findViewById(R.id.pages)).getText().toString());
		LanteMexSendMessage s = Robolectric.buildActivity(LanteMexSendMessage.class,
				new Intent(app, LanteMexSendMessage.class).putExtra("msg_id", 9999)).setup().get();
		assertTrue(showing(s, "msg_not_found"));
	}

	@Test
	public void fixResultOkAfterTheScreenIsGoneClearsTheDialog() throws Exception {
		cached(7);
		// Position 5 holds a message with a Fix button. The test waits for the Fix_Complete alert
		// that the button brings up.
		ActivityController<LanteMexDetailedMessage> c = detail(at(5));
		find(c.get(), R.id.btnExtra, app.getString(R.string.fix)).performClick();
		ServerTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.Fix_Complete).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// The screen is destroyed first, and only then is OK tapped, so the click handler runs
		// with its screen gone.
		c.pause().stop().destroy();
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail(at(0));
		// A new detail screen must not raise another alert, so the latest alert is still the one
		// tapped.
		assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
		// The static fixManager of the fragment is cleared so it does not carry over into later
		// tests.
		LanteMexDetailedMessageFragment.fixManager = null;
	}

	@Test
	public void ratingIsAskedOnlyOnce() throws Exception {
		// The added message becomes the eighth cached one, with id 109.
		support.server.addMessage(null, "RECTXT", "Tip", "Restart it weekly", "tip");
		cached(8);
		Intent rate = new Intent(app, LanteMexDetailedMessage.class).putExtra("msgId", 109).putExtra("show_rating", true);
		assertNotNull(find(detail(rate).get(), R.id.btnYes, null));
		// Storing 109 in msg_ids_rating marks it as already rated. The second screen still shows
		// the Feedback request title but no longer offers btnYes.
		AgentState.getInstance().getEditor().putString("msg_ids_rating", "{\"109\":\"Restart it weekly\"}").commit();
		LanteMexDetailedMessage again = detail(rate).get();
		assertNotNull(find(again, R.id.msgTitle, "Feedback request"));
		assertNull(find(again, R.id.btnYes, null));
	}
}
