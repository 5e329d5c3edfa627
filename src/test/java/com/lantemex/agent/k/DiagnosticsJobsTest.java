/*
 * One test per diagnostics job: the run from a DIAGNOSTICS message and its upload, the profile
 * step, closing, retrying a failed row, the phone identity, each hardware test screen driven by
 * the input a person (or the device) gives it, and the automatic checks; then the branches they
 * rest on: hardware the device lacks, checks that find a fault, an upload the server refuses.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import unnamed.AccelerometerThread;
import unnamed.AgentState;
import unnamed.BaseDialogFragment;
import unnamed.MicReadyThread;
import unnamed.ProximityWatchThread;
import unnamed.ServerTestSupport;
import unnamed.TestItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests that drive the diagnostics activity through DiagnosticsRun, with a
 * ServerTestSupport rule whose server records uploads and status updates and can be made to refuse
 * them. Most tests build a run, mark with run.fail the hardware screens listed before the one they
 * exercise, open that screen with run.open, feed it sensor events, touches or button clicks, close
 * it with run.finish and read the row's result by key through run.status. Device features such as
 * sensors, battery, Wi-Fi, Bluetooth, telephony, the vibrator and media playback are set up
 * through Robolectric shadows before the run starts. Worker threads are found by reflection, so a
 * test can wait for one to sleep or to end.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobsTest {
	/**
	 * Its server keeps every diagnostics upload and message status update in order, so tests read
	 * them by index; setFailStatus(500) makes it refuse requests and setFailStatus(0) lets them
	 * through again.
	 */
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/**
	 * Sensors are added through this context's SensorManager, and the battery broadcast is sent
	 * through it, before a run starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * JUnit calls this after every test, including failing ones.
	 */
	@After
	public void close() throws Exception {
		DiagnosticsRun.closeAll();
	}

	private DiagnosticsRun start() {
		// The intent carries no extras at all: no companyId, msgId, ref or intentType, unlike the
		// intents built in the profile, closing and refused-upload tests.
		return new DiagnosticsRun(new Intent(app, LanteMexDiagnostics.class));
	}

	/**
	 * The maximum range is set because screens may read it; the proximity test, for instance,
	 * reports 5 on a sensor whose range is 5.
	 */
	private Sensor addSensor(int type, float range) {
		Sensor s = SensorBuilder.newBuilder().setType(type).setMaximumRange(range).build();
		// This has to happen before start(): the missing-hardware test adds no sensor, and its
		// list then holds no light or proximity row.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
		return s;
	}

	private static void sense(Activity screen, Sensor s, float... values) {
		// Each value is one axis or reading, so the accelerometer takes three (x, y, z) and the
		// light and proximity sensors take one.
		shadowOf((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build());
	}

	private static void touch(Activity screen, int action, float x, float y) {
		// Down time, event time and meta state are all 0; x and y are used as they stand and reach
		// the views through the activity's normal dispatch.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		screen.dispatchTouchEvent(e);
	}

	/** The live thread of the class that works for the screen, or null. */
	private static Thread worker(Class<? extends Thread> cls, Activity screen) throws Exception {
		// getAllStackTraces lists only threads that are alive, and isAlive is checked again
		// because a thread can end during the scan.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The class must match exactly, so a subclass of cls is never returned.
			if (t.getClass() == cls && t.isAlive()) {
				// Only fields declared by cls itself are inspected, not inherited ones, and the
				// match is by identity with the screen object.
				for (Field f : cls.getDeclaredFields()) {
					f.setAccessible(true);
					if (f.get(t) == screen) {
						return t;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void messageRunIsUploadedAndTheMessageMarkedDone() throws Exception {
		// Messages must be loaded before the detail screen opens, since it looks up message 107
		// among them.
		LanteMexMessages.loadMessages(app);
		Activity detail = Robolectric.buildActivity(LanteMexDetailedMessage.class,
				new Intent(app, LanteMexDetailedMessage.class).putExtra("msg_id", 107)).setup().get();
		// Running the queued main-thread work lets the detail fragments attach and inflate their
		// views before they are searched.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
			if (f instanceof LanteMexDetailedMessageFragment
					&& LanteMexDetailedMessageFragment.getMessageJson((LanteMexDetailedMessageFragment) f).getInt("id") == 107) {
				f.getView().findViewById(R.id.btnExtra).performClick();
			}
		}
		// started returns the intent that the detail screen used to launch the diagnostics
		// activity, so the new run carries the message's extras.
		Intent launch = DiagnosticsRun.started(detail, LanteMexDiagnostics.class);
		DiagnosticsRun run = new DiagnosticsRun(launch);
		// Failing the five interactive screens lets the run reach its end without input; the
		// automatic checks still produce their own results.
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class,
				DiagnosticsVibration.class);
		run.awaitEnd();
		assertEquals(Integer.valueOf(0), run.status("screen_test"));
		run.diag.findViewById(R.id.btnSendInfo).performClick();
		final Intent[] fin = new Intent[1];
		// The array lets the lambda keep the intent it found; waitFor retries the lambda for up to
		// 60000 ms.
		DiagnosticsRun.waitFor(60000, () -> (fin[0] = DiagnosticsRun.started(run.diag, LanteMexFinalScreen.class)) != null);
		assertEquals(2, fin[0].getIntExtra("scntype", 0));
		assertEquals("REF-SEED", fin[0].getStringExtra("refId"));
		assertTrue(run.diag.isFinishing());
		JSONObject sent = support.server.getDiagnostics().get(0);
		assertEquals(1001, sent.getInt("companyId"));
		assertEquals("REF-SEED", sent.getString("ref"));
		// The upload holds each result as a string ("0" here, "1" for the passing root check),
		// while run.status returns an Integer.
		assertEquals("0", sent.getJSONObject("results").getString("vibration_test"));
		assertEquals("1", sent.getJSONObject("results").getString("root_test"));
		JSONObject done = support.server.getStatusUpdates().get(0);
		assertEquals(107, done.getInt("msgId"));
		assertEquals("C", done.getString("status"));
	}

	@Test
	public void profileStepHandsItsResultsToTheProfile() throws Exception {
		// Two map entries are put in the selector extra; which profile sections the numbers pick
		// is left to the profile screen.
		HashMap<String, Integer> selector = new HashMap<String, Integer>();
		selector.put("device_info", 2);
		selector.put("diag_tests", 1);
		// The company name set here must show up in the intro text checked below.
		AgentState.getInstance().setCompanyName("Stand-in Support");
		Activity profile = Robolectric.buildActivity(LanteMexProfile.class, new Intent(app, LanteMexProfile.class)
				.putExtra("selector", selector).putExtra("mode", 1).putExtra("companyId", 1001).putExtra("ref", "REF-1"))
				.setup().get();
		// In mode 1 the profile launches diagnostics for a result, and the run is built from that
		// very intent.
		IntentForResult step = shadowOf(profile).getNextStartedActivityForResult();
		DiagnosticsRun run = new DiagnosticsRun(step.intent);
		assertEquals(View.GONE, run.diag.findViewById(R.id.listTests).getVisibility());
		assertTrue(text(run.diag, R.id.txtIntro).contains("Stand-in Support"));
		// Start fades the intro out; the tests begin when the fade ends
		((ViewGroup) run.diag.findViewById(R.id.bottomControls2)).getChildAt(0).performClick();
		Animation fade = run.diag.findViewById(R.id.startView).getAnimation();
		// Sampling the animation at time 0 and then past its duration drives the fade to its end,
		// so whatever runs when the fade finishes is triggered without waiting in real time.
		fade.getTransformation(0, new Transformation());
		fade.getTransformation(fade.getDuration() + 1, new Transformation());
		assertEquals(View.VISIBLE, run.diag.findViewById(R.id.listTests).getVisibility());
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class,
				DiagnosticsVibration.class);
		run.awaitEnd();
		Button send = (Button) run.diag.findViewById(R.id.btnSendInfo);
		// In this mode the send button reads Continue and hands the results back instead of
		// uploading them.
		assertEquals(run.diag.getString(R.string.Continue), send.getText().toString());
		send.performClick();
		Intent result = shadowOf(run.diag).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(run.diag).getResultCode());
		JSONObject results = new JSONObject(result.getStringExtra("testResults"));
		assertEquals("0", results.getString("screen_test"));
		assertEquals("1", results.getString("root_test"));
		// Handing the result back to the profile lets it copy the results into its hardware JSON,
		// which is what the last assertion reads.
		shadowOf(profile).receiveResult(step.intent, Activity.RESULT_OK, result);
		assertTrue(LanteMexProfile.getProfileInfo().getHardwareJson().toString().contains("\"screen_test\":\"0\""));
	}

	@Test
	public void closingTheScreen() throws Exception {
		// cancelled profile step: every test reported as -1
		DiagnosticsRun step = new DiagnosticsRun(new Intent(app, LanteMexDiagnostics.class).putExtra("intentType", 2));
		((ViewGroup) step.diag.findViewById(R.id.bottomControls2)).getChildAt(1).performClick();
		// The second child of the bottom controls closes the screen, and even then the result code
		// is RESULT_OK.
		assertTrue(step.diag.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(step.diag).getResultCode());
		JSONObject results = new JSONObject(shadowOf(step.diag).getResultIntent().getStringExtra("testResults"));
		// Nine result keys are returned whichever tests were listed; four of them are sampled for
		// -1.
		assertEquals(9, results.length());
		for (String key : new String[] {"screen_test", "sound_test", "root_test", "bt_test"}) {
			assertEquals("-1", results.getString(key));
		}
		// a run from a message is just closed by the action bar's home
		DiagnosticsRun run = start();
		shadowOf(run.diag).clickMenuItem(android.R.id.home);
		assertTrue(run.diag.isFinishing());
	}

	@Test
	public void failedRowIsRetried() throws Exception {
		// Adding the light sensor puts its row right after the screen test, at list position 1,
		// which is the row clicked below.
		Sensor light = addSensor(Sensor.TYPE_LIGHT, 1000f);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsLightSensor.class, DiagnosticsAccelerometer.class,
				DiagnosticsSound.class, DiagnosticsMic.class, DiagnosticsVibration.class);
		run.awaitEnd();
		assertEquals(Integer.valueOf(0), run.status("light_sensor_test"));
		ListView list = (ListView) run.diag.findViewById(R.id.listTests);
		// The adapter builds a fresh row view for position 1, and clicking it reopens that test.
		View row = list.getAdapter().getView(1, null, list);
		row.performClick();
		DiagnosticsLightSensor s = run.open(DiagnosticsLightSensor.class);
		// The reopened row has to reach status -3 before the sensor event is sent.
		DiagnosticsRun.waitFor(60000, () -> run.status("light_sensor_test") == -3);
		// A reading of 10 passes; compare the light test below, where 80 does not pass and 30
		// does.
		sense(s, light, 10f);
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("light_sensor_test"));
	}

	@Test
	public void touchScreenPassesOnceTheDotSweptEverySquare() throws Exception {
		DiagnosticsRun run = start();
		DiagnosticsScreen s = run.open(DiagnosticsScreen.class);
		// Idling lets layout finish, so the dot has a real size and position on screen.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView dot = (ImageView) s.findViewById(R.id.blueDot);
		int[] at = new int[2];
		dot.getLocationOnScreen(at);
		// The press starts at the centre of the dot: its screen location plus half its width and
		// height.
		touch(s, MotionEvent.ACTION_DOWN, at[0] + dot.getWidth() / 2, at[1] + dot.getHeight() / 2);
		List<Point> squares = new ArrayList<Point>();
		// Each dot view carries the Point of its square as its tag, and the finger is moved to
		// those points.
		for (Object v : DiagnosticsScreen.getDots(s)) {
			squares.add((Point) ((View) v).getTag());
		}
		assertTrue(squares.size() > 1);
		for (Point p : squares) {
			// Before every move the continue button is still absent, so no subset of the squares
			// is enough to pass.
			assertNull(s.findViewById(R.id.btnContinue));
			touch(s, MotionEvent.ACTION_MOVE, p.x, p.y);
		}
		// The finger is lifted on the first square after all moves have been made.
		touch(s, MotionEvent.ACTION_UP, squares.get(0).x, squares.get(0).y);
		run.finish(s);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(Integer.valueOf(1), run.status("screen_test"));
	}

	@Test
	public void lightSensorPassesWhenCovered() throws Exception {
		Sensor light = addSensor(Sensor.TYPE_LIGHT, 1000f);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class);
		DiagnosticsLightSensor s = run.open(DiagnosticsLightSensor.class);
		// A reading of 80 must not pass: after the queued UI work runs, there is still no continue
		// button.
		sense(s, light, 80f);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(s.findViewById(R.id.btnContinue));
		// The lower reading of 30 passes the test.
		sense(s, light, 30f);
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("light_sensor_test"));
	}

	@Test
	public void accelerometerPassesWhenTiltedOntoTheTarget() throws Exception {
		Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER, 20f);
		// after a week of uptime the refresh thread still sleeps between its 20 ms steps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(7));
		// A screen created apart from the run, with id 2, serves only to observe its refresh
		// thread's state.
		DiagnosticsAccelerometer early = Robolectric.buildActivity(DiagnosticsAccelerometer.class,
				new Intent(app, DiagnosticsAccelerometer.class).putExtra("id", 2)).create().get();
		// TIMED_WAITING means the thread is inside a timed sleep at that moment.
		DiagnosticsRun.waitFor(5000, () -> worker(AccelerometerThread.class, early).getState() == Thread.State.TIMED_WAITING);
		// Leaving the early screen stops it from running alongside the real run opened next.
		early.onBackPressed();
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class);
		DiagnosticsAccelerometer s = run.open(DiagnosticsAccelerometer.class);
		shadowOf(Looper.getMainLooper()).idle();
		View blue = s.findViewById(R.id.blueDot);
		// The dot's starting left and top edges are recorded so its move can be checked after the
		// tilt.
		int left = blue.getLeft(), top = blue.getTop();
		// tilted right and towards the user: the dot slides to the bottom right, where the target is
		sense(s, acc, -9f, 9f, 0f);
		run.finish(s);
		assertTrue(blue.getLeft() > left && blue.getTop() > top);
		assertEquals(Integer.valueOf(1), run.status("accelerometer_test"));
	}

	@Test
	public void proximityPassesWhenThePhoneComesToTheHead() throws Exception {
		// The range of 5 makes the first reading below equal to the sensor's maximum.
		Sensor prox = addSensor(Sensor.TYPE_PROXIMITY, 5f);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class);
		DiagnosticsProximitySensor s = run.open(DiagnosticsProximitySensor.class);
		sense(s, prox, 5f);
		// The screen starts fading after the first reading; the test waits for that before
		// checking that it has not passed yet.
		DiagnosticsRun.waitFor(60000, () -> DiagnosticsProximitySensor.isFading(s));
		assertNull(s.findViewById(R.id.btnContinue));
		// A reading of 0 passes the test.
		sense(s, prox, 0f);
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("proximity_test"));
		// the pass ends the watch on the sensor
		DiagnosticsRun.waitFor(5000, () -> worker(ProximityWatchThread.class, s) == null);
	}

	@Test
	public void speakerPassesWhenTheBeepsAreCounted() throws Exception {
		// Every source gets a 300 ms duration with no preparation delay, so the beeps end quickly.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		// The listener keeps the last player created, which is the one wrapped below.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class);
		DiagnosticsSound s = run.open(DiagnosticsSound.class);
		// button returns a clickable view inside the main layout; clicking it starts playback.
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		// count the beeps as they end
		final int[] beeps = new int[1];
		final MediaPlayer.OnCompletionListener heard = shadowOf(player[0]).getOnCompletionListener();
		// The wrapper counts each end of playback and then calls the screen's own listener, so the
		// screen still sees every completion.
		player[0].setOnCompletionListener(mp -> { beeps[0]++; heard.onCompletion(mp); });
		DiagnosticsRun.waitFor(60000, () -> shadowOf(player[0]).getState() == ShadowMediaPlayer.State.END);
		((ViewGroup) s.findViewById(R.id.selectionRow)).getChildAt(beeps[0] - 1).performClick();
		run.finish(s);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(Integer.valueOf(1), run.status("sound_test"));
	}

	/** A microphone that hears a changing noise level. */
	@Implements(MediaRecorder.class)
	public static class NoisyRecorder extends ShadowMediaRecorder {
		private int reads;

		@Implementation
		protected int getMaxAmplitude() {
			// Because % binds tighter than *, the readings alternate 0, 30000, 0, 30000, starting
			// with 0 on the first read.
			return reads++ % 2 * 30000;
		}
	}

	@Test
	@Config(shadows = NoisyRecorder.class)
	public void microphonePassesWhenItHearsNoise() throws Exception {
		// a screen left before Begin gives the microphone back and stops listening
		DiagnosticsMic left = Robolectric.buildActivity(DiagnosticsMic.class,
				new Intent(app, DiagnosticsMic.class).putExtra("id", 5)).setup().get();
		left.onBackPressed();
		// getRecorder returns the screen's recorder, whose shadow must be released once the screen
		// is left.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(DiagnosticsMic.getRecorder(left)).getState());
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class);
		DiagnosticsMic s = run.open(DiagnosticsMic.class);
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("mic_test"));
		// Checked last: the left screen's ready thread must end within 10000 ms.
		DiagnosticsRun.waitFor(10000, () -> worker(MicReadyThread.class, left) == null);
	}

	@Test
	public void vibrationPassesWhenTheBuzzesAreCounted() throws Exception {
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class);
		DiagnosticsVibration s = run.open(DiagnosticsVibration.class);
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		// The pattern is the one passed to the shadow vibrator: index 0 is the initial delay, and
		// the entries after it alternate on and off.
		long[] pattern = shadowOf((Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
		int buzzes = 0;
		// Odd indexes are on times, so {0, 200, 100, 200} counts 2 buzzes and the child at index 1
		// is clicked.
		for (int i = 1; i < pattern.length; i += 2) {
			buzzes += pattern[i] > 0 ? 1 : 0;
		}
		((ViewGroup) s.findViewById(R.id.selectionRow)).getChildAt(buzzes - 1).performClick();
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("vibration_test"));
	}

	@Test
	public void automaticChecksPassOnAHealthyDevice() throws Exception {
		// Health 2 is BatteryManager.BATTERY_HEALTH_GOOD and present is true; a sticky broadcast
		// is still delivered to a receiver registered later.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("health", 2).putExtra("present", true));
		DiagnosticsRun run = start();
		// The other three results are read only after bt_test has a status of 0 or above.
		DiagnosticsRun.waitFor(60000, () -> run.status("bt_test") >= 0);
		assertEquals(Integer.valueOf(1), run.status("root_test"));
		assertEquals(Integer.valueOf(1), run.status("battery_test"));
		assertEquals(Integer.valueOf(1), run.status("wifi_test"));
		assertEquals(Integer.valueOf(1), run.status("bt_test"));
	}

	@Test
	public void phoneIdentityIsShown() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With a CDMA phone type the identity label reads MEID/ESN instead of an IMEI label.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		shadowOf(tm).setDeviceId("A0000012345678");
		shadowOf(tm).setLine1Number("5551234567");
		shadowOf(tm).setNetworkOperatorName("Carrier");
		LanteMexDiagnostics d = start().diag;
		String na = d.getString(R.string.NA);
		assertEquals("MEID/ESN", text(d, R.id.imeiText));
		assertEquals("A0000012345678", text(d, R.id.imeiResult));
		// No subscriber id is set, so the IMSI field shows the NA string.
		assertEquals(na, text(d, R.id.imsiResult));
		// Non-digits are stripped because the shown number may be formatted with separators.
		assertTrue(text(d, R.id.phoneNumberResult).replaceAll("\\D", "").equals("5551234567"));
		// without a subscriber id the network is not shown
		assertEquals(na, text(d, R.id.networkResult));
	}

	// Branches: hardware the device lacks, checks that find a fault, an upload the server refuses

	@Test
	public void testsOfMissingHardwareAreLeftOut() throws Exception {
		// No vibrator and no Bluetooth, and no sensors are added, so four tests drop out of the
		// list.
		shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		DiagnosticsRun run = start();
		List<String> listed = new ArrayList<String>();
		for (TestItem t : LanteMexDiagnostics.getTests(run.diag)) {
			// Each test's id equals its position in the list, so ids stay contiguous from 0 once
			// rows are left out.
			assertEquals(listed.size(), t.test.id);
			listed.add(t.description);
		}
		// no light or proximity sensor, no vibrator, no Bluetooth
		assertEquals("[screen_test, accelerometer_test, sound_test, mic_test, root_test, battery_test, wifi_test]",
				listed.toString());
		// Only the four interactive screens that remain listed are failed before waiting for the
		// end.
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class);
		run.awaitEnd();
	}

	@Test
	public void checksFindAFaultyDevice() throws Exception {
		// A tags value that contains test-keys is what makes the root check fail.
		ShadowBuild.setTags("release-keys,test-keys");
		// Health 3 is BatteryManager.BATTERY_HEALTH_OVERHEAT, which fails the battery check.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("health", 3).putExtra("present", true));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi that cannot be modified and whose state is unknown fails the Wi-Fi check.
		shadowOf(wifi).setWifiModifiable(false);
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_UNKNOWN);
		DiagnosticsRun run = start();
		DiagnosticsRun.waitFor(60000, () -> run.status("bt_test") >= 0);
		assertEquals(Integer.valueOf(0), run.status("root_test"));
		assertEquals(Integer.valueOf(0), run.status("battery_test"));
		assertEquals(Integer.valueOf(0), run.status("wifi_test"));
		// the radio that works still passes
		assertEquals(Integer.valueOf(1), run.status("bt_test"));
	}

	@Test
	public void refusedUploadShowsAnErrorAndCanBeSentAgain() throws Exception {
		// Every request is answered with status 500 until this is reset below.
		support.server.setFailStatus(500);
		DiagnosticsRun run = new DiagnosticsRun(new Intent(app, LanteMexDiagnostics.class)
				.putExtra("companyId", 1001).putExtra("msgId", 107).putExtra("ref", "REF-SEED"));
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class,
				DiagnosticsVibration.class);
		run.awaitEnd();
		run.diag.findViewById(R.id.btnSendInfo).performClick();
		// The error is shown through a dialog fragment tagged "dialog", which the test waits for
		// before checking it.
		DiagnosticsRun.waitFor(60000, () -> run.diag.getSupportFragmentManager().findFragmentByTag("dialog")
				instanceof BaseDialogFragment);
		// The dialog cannot be cancelled, so it has to be dismissed through its own buttons.
		assertFalse(((BaseDialogFragment) run.diag.getSupportFragmentManager().findFragmentByTag("dialog")).isCancelable());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(run.diag.getString(R.string.error_diagnostics_connection_problem), shadowOf(error).getMessage().toString());
		assertFalse(run.diag.isFinishing());
		// After the refused upload the screen stays open and the message status is left unchanged.
		assertTrue(support.server.getStatusUpdates().isEmpty());

		support.server.setFailStatus(0);
		// Sending again from the same screen, once the server accepts requests, reaches the final
		// screen and marks the message exactly once.
		run.diag.findViewById(R.id.btnSendInfo).performClick();
		DiagnosticsRun.waitFor(60000, () -> DiagnosticsRun.started(run.diag, LanteMexFinalScreen.class) != null);
		assertEquals(1, support.server.getStatusUpdates().size());
	}
	private static String text(Activity a, int id) {
		// Fails with ClassCastException if the view is not a TextView, and with
		// NullPointerException if the id is missing.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
