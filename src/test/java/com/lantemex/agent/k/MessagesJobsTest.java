/*
 * The jobs of the messages area (gaps/messages.md M1-M19 without M12, M13), each started where a
 * user or the system starts it, against the support server stand-in.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.lantemex.agent.k.customControls.PullableListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.AgentState;
import unnamed.LocationTracker;
import unnamed.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the server's seeded messages. State carries between tests through the
 * static app field, the AgentState singleton and the static LanteMexMessages.instance.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/**
	 * This is static because the static helpers, which are also called from MessagesBranchesTest,
	 * have no test instance to read it from.
	 */
	static Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The location tracker is a process-wide singleton: one made in an earlier test holds that
		// test's location manager.
		Field tracker = LocationTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		// Writing null into the private static field through reflection drops the tracker left
		// over from an earlier test.
		tracker.set(null, null);
	}

	// ---- helpers, also used by MessagesBranchesTest ----

	/** Opens the main screen on the Messages tab and waits until its first load shows count rows. */
	static ActivityController<LanteMexMain> inbox(final int count) throws Exception {
		ActivityController<LanteMexMain> c = Robolectric.buildActivity(LanteMexMain.class,
				new Intent(app, LanteMexMain.class).putExtra("tabpage", 2)).setup();
		// The test waits for three things together: the static instance exists, the adapter holds
		// count rows, and the progress view is GONE. Checking the count alone could pass while the
		// load is still running.
		ServerTestSupport.waitFor(() -> LanteMexMessages.instance != null && LanteMexMessages.getAdapter().getCount() == count
				&& LanteMexMessages.getProgressView(LanteMexMessages.instance).getVisibility() == View.GONE);
		// Laying the list out at 480×800 creates the row views that row() reads. It also sets the
		// height that pull()'s 400-pixel drag is measured against.
		layout(LanteMexMessages.getPullView(LanteMexMessages.instance));
		// Settling afterwards means no start-up or load thread is left running into the test body.
		settled();
		return c;
	}

	/** Waits until no message thread of the app is running (start-up, sync, load, send, delete). */
	static void settled() throws Exception {
		// Thread classes are matched by full name against the five job types. The wait passes only
		// when none of them is alive, and threads of any other class are ignored.
		ServerTestSupport.waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getClass().getName().matches("unnamed\\.(Startup|Sync|MessagesLoad|SendMessage|DeleteMessages)Thread")) {
					return false;
				}
			}
			return true;
		});
	}

	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Drags the list down by 400 of its 800 pixels, past the 40 % that triggers a refresh. */
	static void pull(PullableListView list) {
		// All four events share one timestamp and x = 10; only y changes. The down event and the
		// first move are at y = 10, and the next move and the up are at y = 410. That is a drag of
		// 400 px, half of the 800 set by layout.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 410, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	/** The list row of the message at the position (child 0 is the status header). */
	static View row(int position) {
		// Child 0 is the header, so message rows start at child 1. For example, row(0) is child 1,
		// which holds message 108.
		return LanteMexMessages.getPullView(LanteMexMessages.instance).getChildAt(position + 1);
	}

	/** The cache filled from the server, as the main screen's start-up does. */
	static void cached(int count) {
		// The fetch runs synchronously on the test thread. The assertion fails early if the server
		// holds a different number of messages than the test expects.
		LanteMexMessages.fetchMessages(app);
		assertEquals(count, AgentState.getInstance().getCachedMessages().length());
	}

	static ActivityController<LanteMexDetailedMessage> detail(Intent intent) {
		return Robolectric.buildActivity(LanteMexDetailedMessage.class, intent).setup();
	}

	static Intent at(int position) {
		return new Intent(app, LanteMexDetailedMessage.class).putExtra("position", position);
	}

	/** The shown view with the id (and, if given, the text) inside root. */
	static View find(View root, int id, String text) {
		// A view matches when its id is equal, it is shown, and, if text is given, its text is
		// equal. The cast assumes that a view matched with text is a TextView. The search is
		// depth-first and returns the first match in child order.
		if (root.getId() == id && root.isShown() && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View find(Activity a, int id, String text) {
		// Starting from the window's decor view means views inside the activity's fragments are
		// searched too.
		return find(a.getWindow().getDecorView(), id, text);
	}

	static Intent started(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		// The wait polls because the next screen may be started after background work. Each call
		// takes one intent out of the shadow's queue, so a second call returns the next started
		// intent, whatever its class.
		ServerTestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the profile selection screen the caller opened, taps its send button, returns its result. */
	static void chooseProfile(Activity caller, Intent profile) {
		assertEquals(LanteMexProfile.class.getName(), profile.getComponent().getClassName());
		// The caller must open the profile screen with mode 3; if the extra is missing, the
		// default of 0 makes this check fail.
		assertEquals(3, profile.getIntExtra("mode", 0));
		LanteMexProfile p = Robolectric.buildActivity(LanteMexProfile.class, profile).setup().get();
		layout(p.getWindow().getDecorView());
		p.findViewById(R.id.btnProfileSend).performClick();
		assertTrue(p.isFinishing());
		// Only the result code is passed back; the data intent is null.
		shadowOf(caller).receiveResult(profile, shadowOf(p).getResultCode(), null);
	}

	/** Reports a GPS fix until the app has sent a location to the server. */
	void locate() throws Exception {
		final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		// The fix carries the current wall-clock time.
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		ServerTestSupport.waitFor(() -> {
			// The location is reported again on every poll, so it does not matter when the app
			// begins listening.
			shadowOf(lm).simulateLocation(fix);
			return support.server.getLocations().size() > 0;
		});
	}

	/**
	 * The method looks for one status update that has both the message id and the status. It
	 * returns false when there are no updates.
	 */
	boolean hasStatus(int msgId, String status) throws Exception {
		for (JSONObject update : support.server.getStatusUpdates()) {
			if (update.getInt("msgId") == msgId && status.equals(update.getString("status"))) {
				return true;
			}
		}
		return false;
	}

	// ---- M1-M5: the Messages tab ----

	@Test
	public void inboxFetchesFirstPageWhenNothingIsCached() throws Exception {
		inbox(7);
		// Seven messages fit on one page, so More stays hidden. The index maps the newest message,
		// 108, to position 0.
		assertEquals(0, AgentState.getInstance().getMessageIndex().get(108, -1));
		assertEquals(View.GONE, LanteMexMessages.getMoreButton(LanteMexMessages.instance).getVisibility());
		assertEquals("Recommendation", ((TextView) row(0).findViewById(R.id.msgRowHeader)).getText().toString());
	}

	@Test
	public void pullRefreshesTheList() throws Exception {
		inbox(7);
		support.server.addMessage(null, "TXT", "New", "Fresh news", "");
		pull(LanteMexMessages.getPullView(LanteMexMessages.instance));
		// The flag is set as soon as the pull ends. It clears only after eight rows show and one
		// more second of looper time has passed.
		assertTrue(LanteMexMain.isMainPullDone());
		ServerTestSupport.waitFor(() -> LanteMexMessages.getAdapter().getCount() == 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(LanteMexMain.isMainPullDone());
		assertEquals("New", AgentState.getInstance().getCachedMessages().getJSONObject(0).getString("msgHeader"));
	}

	@Test
	public void moreLoadsTheNextPage() throws Exception {
		// Fifty added messages plus the seven seeded ones make 57. The first page shows 50 and
		// More; tapping More loads the last 7, hides More, and puts message 102 at index 56.
		for (int i = 0; i < 50; i++) {
			support.server.addMessage(null, "TXT", "Note " + i, "Text", "");
		}
		inbox(50);
		View more = LanteMexMessages.getMoreButton(LanteMexMessages.instance);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ServerTestSupport.waitFor(() -> LanteMexMessages.getAdapter().getCount() == 57);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(56, AgentState.getInstance().getMessageIndex().get(102, -1));
	}

	@Test
	public void selectedMessagesAreDeleted() throws Exception {
		// The token returned here identifies this device's record on the server, where the deleted
		// ids are collected.
		final String token = support.register();
		inbox(7);
		((CheckBox) row(0).findViewById(R.id.msgRowCheck)).performClick();
		((CheckBox) row(1).findViewById(R.id.msgRowCheck)).performClick();
		LanteMexMessages m = LanteMexMessages.instance;
		ActionMode mode = LanteMexMessages.getActionMode(m);
		assertEquals("2", mode.getTitle().toString());
		LanteMexMessages.getActionModeCallback(m).onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
		// The list shrinks to five at once and the action mode closes, while the server receives
		// the two ids later.
		assertEquals(5, LanteMexMessages.getAdapter().getCount());
		assertNull(LanteMexMessages.getActionMode(m));
		ServerTestSupport.waitFor(() -> support.server.getDevice(token).deletedIds.size() == 2);
		assertTrue(support.server.getDevice(token).deletedIds.contains(107));
		assertEquals(-1, AgentState.getInstance().getMessageIndex().get(108, -1));
	}

	@Test
	public void rowOpensTheMessage() throws Exception {
		LanteMexMain main = inbox(7).get();
		row(3).performClick();
		Intent intent = started(main);
		assertEquals(LanteMexDetailedMessage.class.getName(), intent.getComponent().getClassName());
		// The intent carries the list position, 3, not the message id.
		assertEquals(3, intent.getIntExtra("position", -1));
	}

	// ---- M6-M8: the message screen ----

	@Test
	public void pagerShowsAndMarksMessages() throws Exception {
		cached(7);
		ActivityController<LanteMexDetailedMessage> c = detail(at(1));
		TextView pages = (TextView) c.get().findViewById(R.id.pages);
		// The pager label is position + 1 of the count, so position 1 shows "2 of 7".
		assertEquals("2 of 7", pages.getText().toString());
		c.get().onOlderClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3 of 7", pages.getText().toString());
		// Moving to the older message shows position 2 and marks it "R" in the cache. The pause
		// then leaves ids 107 and 106, at positions 1 and 2, in the marked-read set.
		assertEquals("R", AgentState.getInstance().getCachedMessages().getJSONObject(2).getString("msgStatus"));
		c.pause();
		HashSet read = AgentState.getInstance().getMarkedReadIds();
		assertTrue(read.contains(107) && read.contains(106));
	}

	@Test
	public void messageIsRendered() throws Exception {
		JSONObject m = new JSONObject().put("msgType", "REPROFILE").put("msgActionStatus", "C")
				.put("msgHeader", "Profile again").put("msgTxt", "Please send<br>it");
		support.server.addMessage(null, m);
		// The added REPROFILE message, with action status C, becomes position 0. Its <br> is
		// rendered as a line break, and the Profile_already_sent text is appended after the body.
		cached(8);
		LanteMexDetailedMessage d = detail(at(0)).get();
		assertNotNull(find(d, R.id.msgTitle, "Profile again"));
		assertNotNull(find(d, R.id.msgFrom, "From: Stand-in Support"));
		assertNotNull(find(d, R.id.msgTo, "To: Me"));
		String body = ((TextView) find(d, R.id.msgBody, null)).getText().toString();
		assertTrue(body, body.startsWith("Please send\nit") && body.endsWith(d.getString(R.string.Profile_already_sent)));
		// A pending fix request lists its fixes one a line.
		body = ((TextView) find(detail(at(6)).get(), R.id.msgBody, null)).getText().toString();
		assertTrue(body, body.endsWith("Screen timeout 30 s\nAuto-rotate on\n"));
	}

	@Test
	public void replyIsSentAndListed() throws Exception {
		cached(7);
		// Position 6 is message 102, so the reply screen gets msg_id 102. The sent reply carries
		// that message's REF-SEED reference, and the cache grows to eight.
		LanteMexDetailedMessage d = detail(at(6)).get();
		shadowOf(d).clickMenuItem(R.id.btnMenuReply);
		Intent intent = started(d);
		assertEquals(102, intent.getIntExtra("msg_id", -1));
		LanteMexSendMessage s = Robolectric.buildActivity(LanteMexSendMessage.class, intent).setup().get();
		((TextView) s.findViewById(R.id.txtReplyBody)).setText("Thanks!");
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		ServerTestSupport.waitFor(() -> s.isFinishing());
		List<JSONObject> sent = support.server.getSentMessages();
		assertEquals("Thanks!", sent.get(0).getString("msgTxt"));
		assertEquals("REF-SEED", sent.get(0).getString("referenceNumber"));
		assertEquals(8, AgentState.getInstance().getCachedMessages().length());
	}

	// ---- M9: new support ticket ----

	@Test
	public void newTicketSendsMessageAndProfile() throws Exception {
		LanteMexMain main = Robolectric.buildActivity(LanteMexMain.class, new Intent(app, LanteMexMain.class)).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_new_ticket);
		ActivityController<LanteMexSendNewMessage> c = Robolectric.buildActivity(LanteMexSendNewMessage.class, started(main)).setup();
		LanteMexSendNewMessage s = c.get();
		((TextView) s.findViewById(R.id.txtNewMessage)).setText("My screen flickers");
		shadowOf(s).clickMenuItem(R.id.btnMenuSend);
		chooseProfile(s, started(s));
		// The pause/resume cycle lets the screen go on after the profile choice, and locate()
		// keeps reporting a location until one reaches the server. Only then are the message, the
		// two profiles, the toast and the return to tab 2 checked.
		c.pause().resume();
		locate();
		assertEquals("My screen flickers", support.server.getSentMessages().get(0).getString("msgTxt"));
		assertEquals(2, support.server.getProfiles().size());
		assertEquals(s.getString(R.string.profile_sent), ShadowToast.getTextOfLatestToast());
		assertEquals(2, started(s).getIntExtra("tabpage", -1));
		assertTrue(s.isFinishing());
	}

	// ---- M11: re-profile request ----

	@Test
	public void reprofileRequestSendsProfile() throws Exception {
		cached(7);
		// Position 3 is message 105. Tapping its profile button should send a C status for 105 and
		// the profiles.
		LanteMexDetailedMessage d = detail(at(3)).get();
		find(d, R.id.btnExtra, d.getString(R.string.profile)).performClick();
		ServerTestSupport.waitFor(() -> hasStatus(105, "C"));
		ServerTestSupport.waitFor(() -> support.server.getProfiles().size() == 2);
	}

	@Test
	public void reprofileIsSentWhenTheUserLeavesTheScreen() throws Exception {
		cached(7);
		ActivityController<LanteMexDetailedMessage> c = detail(at(3));
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any crash on a background thread is recorded by the default handler instead of passing
		// unnoticed.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			// A 300 ms delay per response keeps the request in flight while the screen is
			// destroyed.
			support.server.setDelayMillis(300);
			find(c.get(), R.id.btnExtra, c.get().getString(R.string.profile)).performClick();
			c.pause().stop().destroy();
			ServerTestSupport.waitFor(() -> support.server.getProfiles().size() == 2 && hasStatus(105, "C"));
			// The test waits until the profile request thread is gone before checking for a crash,
			// so any crash the thread might still have is recorded first.
			ServerTestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getName().equals("unnamed.ProfileRequestThread")));
			assertNull(crash[0]);
		} finally {
			// The earlier handler is restored in finally so that later tests keep their own.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	// ---- M14: feedback rating ----

	@Test
	public void ratingRequestIsAnswered() throws Exception {
		support.server.addMessage(null, "RECTXT", "Tip", "Restart it weekly", "tip");
		cached(8);
		// The broadcast for message 109 should post a notification. Its saved content intent is
		// then opened as the detail screen.
		app.sendBroadcast(new Intent(app, LanteMexRecomReceiver.class).putExtra("msgId", 109).putExtra("companyName", "Stand-in Support"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		LanteMexDetailedMessage d = detail(shadowOf(n.contentIntent).getSavedIntent()).get();
		assertNotNull(find(d, R.id.msgTitle, "Feedback request"));
		find(d, R.id.btnYes, null).performClick();
		ServerTestSupport.waitFor(() -> support.server.getRatings().size() == 1);
		JSONObject rating = support.server.getRatings().get(0);
		assertEquals(109, rating.getInt("msgId"));
		assertEquals(1001, rating.getInt("companyId"));
		// Tapping Yes sends a rating with score 1 and company 1001, closes the screen, and records
		// "109" in msg_ids_rating.
		assertEquals(1, rating.getInt("score"));
		ServerTestSupport.waitFor(() -> d.isFinishing());
		assertTrue(AgentState.getInstance().getSharedPreferences().getString("msg_ids_rating", "").contains("\"109\""));
	}

	// ---- M15-M17: unread count, read marks, background sync ----

	@Test
	public void launcherHearsTheUnreadCount() throws Exception {
		cached(7);
		// Clearing earlier broadcasts makes get(0) the notice sent when the detail screen opens.
		// After position 0 is opened, the count it carries is expected to be 6 of the 7 messages.
		shadowOf(app).clearBroadcastIntents();
		detail(at(0));
		Intent notice = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(LanteMexMessages.LAUNCHER_ACTION, notice.getAction());
		assertEquals(6, notice.getIntExtra("count", -1));
	}

	@Test
	public void readMarksAreSentOnConnection() throws Exception {
		final String token = support.register();
		// A raw HashSet is used here, matching the type that getMarkedReadIds returns in the pager
		// test.
		HashSet ids = new HashSet();
		ids.add(105);
		AgentState.getInstance().setMarkedReadIds(ids);
		Robolectric.buildActivity(LanteMexMain.class, new Intent(app, LanteMexMain.class)).setup();
		// Starting the main screen should send the stored ids and set the stored set to null. That
		// null is what ends this wait.
		ServerTestSupport.waitFor(() -> AgentState.getInstance().getMarkedReadIds() == null);
		assertTrue(support.server.getDevice(token).readIds.contains(105));
	}

	@Test
	public void returningToMainSyncsNewMessages() throws Exception {
		ActivityController<LanteMexMain> c = inbox(7);
		support.server.addMessage(null, "TXT", "Later", "Text", "");
		// Pausing and resuming the main screen should sync the new message, which becomes id 109
		// at index 0.
		c.pause().resume();
		ServerTestSupport.waitFor(() -> LanteMexMessages.getAdapter().getCount() == 8);
		assertEquals(0, AgentState.getInstance().getMessageIndex().get(109, -1));
	}

	// ---- M18: siren ----

	@Test
	public void sirenPlaysUntilItsTimeIsUp() throws Exception {
		// Registering a 5000 ms clip for the alarm URI lets the shadow player prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The music volume is 3 and the ringer is silent beforehand. While the alert plays, it
		// raises the volume to the maximum, sets the ringer to normal and posts notification 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		LanteMexAlert alert = Robolectric.buildActivity(LanteMexAlert.class,
				new Intent(app, LanteMexAlert.class).putExtra("duration", "1000")).setup().get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(LanteMexAlert.getAlarmPlayer().isPlaying());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertNotNull(shadowOf(nm).getNotification(6));
		// Two seconds of looper time is past the 1000 ms duration. The player should be released,
		// the volume and ringer restored, notification 6 removed and the screen finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(LanteMexAlert.getAlarmPlayer());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertNull(shadowOf(nm).getNotification(6));
		assertTrue(alert.isFinishing());
		// Stopped from its notification: the player is released, volume, ringer and focus restored.
		ActivityController<LanteMexAlert> c = Robolectric.buildActivity(LanteMexAlert.class,
				new Intent(app, LanteMexAlert.class).putExtra("duration", "1000")).setup();
		Intent off = shadowOf(shadowOf(nm).getNotification(6).contentIntent).getSavedIntent();
		nm.cancel(6); // auto-cancelled by the tap
		// The notification's saved intent is delivered as a new intent to a running alert, which
		// stops it early. That should also abandon the same audio focus listener the screen holds.
		c.newIntent(off);
		assertTrue(c.get().isFinishing());
		assertNull(LanteMexAlert.getAlarmPlayer());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertSame(LanteMexAlert.getFocusListener(c.get()), shadowOf(audio).getLastAbandonedAudioFocusListener());
		// The same tap once the alarm screen has ended plays and posts nothing.
		assertTrue(Robolectric.buildActivity(LanteMexAlert.class, off).setup().get().isFinishing());
		assertNull(shadowOf(nm).getNotification(6));
	}

	// ---- M19: ask a question ----

	@Test
	public void askedQuestionSendsProfile() throws Exception {
		// Tab 8 has the question box; the typed question and the detail from the next screen are
		// sent together.
		LanteMexMain main = Robolectric.buildActivity(LanteMexMain.class, new Intent(app, LanteMexMain.class).putExtra("tabpage", 8)).setup().get();
		((TextView) find(main, R.id.txtHowTo, null)).setText("How do I reset?");
		find(main, R.id.btn_ask_next, null).performClick();
		ActivityController<LanteMexAskDetail> c = Robolectric.buildActivity(LanteMexAskDetail.class, started(main)).setup();
		LanteMexAskDetail ask = c.get();
		((TextView) ask.findViewById(R.id.txtAskDetail)).setText("It hangs");
		ask.findViewById(R.id.btn_ask_next).performClick();
		chooseProfile(ask, started(ask));
		c.pause().resume();
		locate();
		assertEquals(2, support.server.getProfiles().size());
		JSONObject question = support.server.getSentMessages().get(0);
		// The sent text joins the two parts with one space. The reference number equals that of
		// the first profile, the message is posted before the profile, and only the first part is
		// stored as the last question.
		assertEquals("How do I reset? It hangs", question.getString("msgTxt"));
		assertEquals(1001, question.getInt("companyId"));
		assertEquals(support.server.getProfiles().get(0).getString("ref"), question.getString("referenceNumber"));
		List<String> requests = support.server.getRequests();
		assertTrue(requests.indexOf("POST messages") < requests.indexOf("POST profile"));
		assertEquals("How do I reset?", AgentState.getInstance().getLastQuestion());
		assertEquals(2, started(ask).getIntExtra("tabpage", -1));
	}
}
