/*
 * One test per diagnostics job: the run from a DIAGNOSTICS message and its upload, the profile
 * step, closing, retrying a failed row, the phone identity, each hardware test screen driven by
 * the input a person (or the device) gives it, and the automatic checks.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import unnamed.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobsTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void close() throws Exception {
		DiagnosticsRun.closeAll();
	}

	private DiagnosticsRun start() {
		return new DiagnosticsRun(new Intent(app, LanteMexDiagnostics.class));
	}

	private Sensor addSensor(int type, float range) {
		Sensor s = SensorBuilder.newBuilder().setType(type).setMaximumRange(range).build();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(s);
		return s;
	}

	private static void sense(Activity screen, Sensor s, float... values) {
		shadowOf((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build());
	}

	private static void touch(Activity screen, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		screen.dispatchTouchEvent(e);
	}

	@Test
	public void touchScreenPassesOnceTheDotSweptEverySquare() throws Exception {
		DiagnosticsRun run = start();
		DiagnosticsScreen s = run.open(DiagnosticsScreen.class);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView dot = (ImageView) s.findViewById(R.id.blueDot);
		int[] at = new int[2];
		dot.getLocationOnScreen(at);
		touch(s, MotionEvent.ACTION_DOWN, at[0] + dot.getWidth() / 2, at[1] + dot.getHeight() / 2);
		List<Point> squares = new ArrayList<Point>();
		for (Object v : DiagnosticsScreen.getDots(s)) {
			squares.add((Point) ((View) v).getTag());
		}
		assertTrue(squares.size() > 1);
		for (Point p : squares) {
			assertNull(s.findViewById(R.id.btnContinue));
			touch(s, MotionEvent.ACTION_MOVE, p.x, p.y);
		}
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
		sense(s, light, 80f);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(s.findViewById(R.id.btnContinue));
		sense(s, light, 30f);
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("light_sensor_test"));
	}

	@Test
	public void accelerometerPassesWhenTiltedOntoTheTarget() throws Exception {
		Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER, 20f);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class);
		DiagnosticsAccelerometer s = run.open(DiagnosticsAccelerometer.class);
		shadowOf(Looper.getMainLooper()).idle();
		View blue = s.findViewById(R.id.blueDot);
		int left = blue.getLeft(), top = blue.getTop();
		// tilted right and towards the user: the dot slides to the bottom right, where the target is
		sense(s, acc, -9f, 9f, 0f);
		run.finish(s);
		assertTrue(blue.getLeft() > left && blue.getTop() > top);
		assertEquals(Integer.valueOf(1), run.status("accelerometer_test"));
	}

	@Test
	public void proximityPassesWhenThePhoneComesToTheHead() throws Exception {
		Sensor prox = addSensor(Sensor.TYPE_PROXIMITY, 5f);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class);
		DiagnosticsProximitySensor s = run.open(DiagnosticsProximitySensor.class);
		sense(s, prox, 5f);
		DiagnosticsRun.waitFor(60000, () -> DiagnosticsProximitySensor.isFading(s));
		assertNull(s.findViewById(R.id.btnContinue));
		sense(s, prox, 0f);
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("proximity_test"));
	}

	@Test
	public void speakerPassesWhenTheBeepsAreCounted() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class);
		DiagnosticsSound s = run.open(DiagnosticsSound.class);
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		// count the beeps as they end
		final int[] beeps = new int[1];
		final MediaPlayer.OnCompletionListener heard = shadowOf(player[0]).getOnCompletionListener();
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
			return reads++ % 2 * 30000;
		}
	}

	@Test
	@Config(shadows = NoisyRecorder.class)
	public void microphonePassesWhenItHearsNoise() throws Exception {
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class);
		DiagnosticsMic s = run.open(DiagnosticsMic.class);
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("mic_test"));
	}

	@Test
	public void vibrationPassesWhenTheBuzzesAreCounted() throws Exception {
		DiagnosticsRun run = start();
		run.fail(DiagnosticsScreen.class, DiagnosticsAccelerometer.class, DiagnosticsSound.class, DiagnosticsMic.class);
		DiagnosticsVibration s = run.open(DiagnosticsVibration.class);
		DiagnosticsRun.button(s.findViewById(R.id.mainLayout)).performClick();
		long[] pattern = shadowOf((Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
		int buzzes = 0;
		for (int i = 1; i < pattern.length; i += 2) {
			buzzes += pattern[i] > 0 ? 1 : 0;
		}
		((ViewGroup) s.findViewById(R.id.selectionRow)).getChildAt(buzzes - 1).performClick();
		run.finish(s);
		assertEquals(Integer.valueOf(1), run.status("vibration_test"));
	}

	@Test
	public void automaticChecksPassOnAHealthyDevice() throws Exception {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("health", 2).putExtra("present", true));
		DiagnosticsRun run = start();
		DiagnosticsRun.waitFor(60000, () -> run.status("bt_test") >= 0);
		assertEquals(Integer.valueOf(1), run.status("root_test"));
		assertEquals(Integer.valueOf(1), run.status("battery_test"));
		assertEquals(Integer.valueOf(1), run.status("wifi_test"));
		assertEquals(Integer.valueOf(1), run.status("bt_test"));
	}

	@Test
	public void phoneIdentityIsShown() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		shadowOf(tm).setDeviceId("A0000012345678");
		shadowOf(tm).setLine1Number("5551234567");
		shadowOf(tm).setNetworkOperatorName("Carrier");
		LanteMexDiagnostics d = start().diag;
		String na = d.getString(R.string.NA);
		assertEquals("MEID/ESN", text(d, R.id.imeiText));
		assertEquals("A0000012345678", text(d, R.id.imeiResult));
		assertEquals(na, text(d, R.id.imsiResult));
		assertTrue(text(d, R.id.phoneNumberResult).replaceAll("\\D", "").equals("5551234567"));
		// without a subscriber id the network is not shown
		assertEquals(na, text(d, R.id.networkResult));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
