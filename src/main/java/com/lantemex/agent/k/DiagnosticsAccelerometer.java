/*
 * Runs an accelerometer test in which tilting the device moves a blue dot until it covers a red
 * dot. onSensorChanged turns raw readings into screen-relative tiltX and tiltY. update moves and
 * clamps the dot's layout margins and posts a layout task to the UI thread. updateOverlap ends the
 * test with a pass once the dots overlap on two checks in a row. A worker thread and a layout
 * listener, both given this activity, reach the private state through the static accessors. They
 * share lock, which onResume notifies after clearing paused.
 */
package com.lantemex.agent.k;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import unnamed.AccelerometerLayoutListener;
import unnamed.AccelerometerLayoutTask;
import unnamed.AccelerometerThread;
import unnamed.DiagnosticsResultActivity;

public class DiagnosticsAccelerometer extends DiagnosticsResultActivity implements
		SensorEventListener {

	private ActionBar actionBar;

	private SensorManager sensorManager;
	private Sensor accelerometer;

	private WindowManager windowManager;
	private Display display;

	private ImageView blueDot, redDot;

	/**
	 * Bounds for the dot's margins, set from outside through the setters; both stay 0 until then,
	 * which holds the dot at the top-left corner.
	 */
	private int maxLeftMargin, maxTopMargin;

	private int lastPosition;

	private float tiltX = 0;
	private float tiltY = 0;
	private boolean paused;
	/**
	 * Cleared when a result is shown; readable through isActive.
	 */
	private boolean active = true;
	/**
	 * Whether the previous overlap check already found the dots intersecting.
	 */
	private boolean overlapping = false;

	public static int getLastPosition(DiagnosticsAccelerometer accelerometer) {
		return accelerometer.lastPosition;
	}

	public static int setLastPosition(DiagnosticsAccelerometer accelerometer, int position) {
		accelerometer.lastPosition = position;
		return position;
	}

	public static ImageView getBlueDot(DiagnosticsAccelerometer accelerometer) {
		return accelerometer.blueDot;
	}

	public static RelativeLayout.LayoutParams getDotLayoutParams(
			DiagnosticsAccelerometer accelerometer) {
		return accelerometer.dotLayoutParams;
	}

	public static RelativeLayout.LayoutParams setDotLayoutParams(
			DiagnosticsAccelerometer accelerometer, RelativeLayout.LayoutParams dotLayoutParams) {
		accelerometer.dotLayoutParams = dotLayoutParams;
		return dotLayoutParams;
	}

	/**
	 * Exposes the monitor that onResume notifies, so a thread waiting on it can resume.
	 */
	public static Object getLock(DiagnosticsAccelerometer accelerometer) {
		return accelerometer.lock;
	}

	public static void checkOverlap(DiagnosticsAccelerometer accelerometer) {
		accelerometer.updateOverlap();
	}

	public static boolean isActive(DiagnosticsAccelerometer accelerometer) {
		return accelerometer.active;
	}

	public static int setMaxLeftMargin(DiagnosticsAccelerometer accelerometer, int margin) {
		accelerometer.maxLeftMargin = margin;
		return margin;
	}

	public static void updatePosition(DiagnosticsAccelerometer accelerometer) {
		accelerometer.update();
	}

	public static boolean isPaused(DiagnosticsAccelerometer accelerometer) {
		return accelerometer.paused;
	}

	public static int setMaxTopMargin(DiagnosticsAccelerometer accelerometer, int margin) {
		accelerometer.maxTopMargin = margin;
		return margin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.diagnostics_accelerometer);

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.accelerometer_text);
		actionBar.setDisplayHomeAsUpEnabled(true);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// Never set to true in this class, so onSensorChanged always handles accelerometer events.
		sensorDisabled = false;

		id = getIntent().getExtras().getInt("id");

		initialize();
	}

	private void initialize() {
		container = (RelativeLayout) findViewById(R.id.diagnostics_accelerometer);
		blueDot = (ImageView) findViewById(R.id.blueDot);
		redDot = (ImageView) findViewById(R.id.redDot);

		// Set up a layout listener on the container
		ViewTreeObserver vto = container.getViewTreeObserver();

		// A listener can be added only while the observer is alive.
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new AccelerometerLayoutListener(this));
		}

		// Start the worker thread
		new AccelerometerThread(this).start();
	}

	/**
	 * Posted to the container after each position update so the new margins are applied on the UI
	 * thread.
	 */
	private Runnable updateRunnable = new AccelerometerLayoutTask(this);

	/**
	 * Stays null until set through setDotLayoutParams, and update does nothing until then.
	 */
	private RelativeLayout.LayoutParams dotLayoutParams;

	/**
	 * Readings between -2 and 2 are ignored as a dead zone; beyond that the step grows with the
	 * cube of the tilt. For example, tiltX = 3 gives 27 * 0.1 = 2.7, and a left margin of 100
	 * becomes (int) 97.3 = 97. Positive X moves the dot left and positive Y moves it down, then
	 * both margins are clamped to 0 through the max margin.
	 */
	private void update() {
		if (dotLayoutParams != null) {
			if (tiltX > 2 || tiltX < -2) {
				dotLayoutParams.leftMargin -= tiltX * tiltX * tiltX * 0.1f;
			}

			if (tiltY > 2 || tiltY < -2) {
				dotLayoutParams.topMargin += tiltY * tiltY * tiltY * 0.1f;
			}

			// Ensure the dot stays within bounds
			if (dotLayoutParams.leftMargin < 0) {
				dotLayoutParams.leftMargin = 0;
			}

			if (dotLayoutParams.topMargin < 0) {
				dotLayoutParams.topMargin = 0;
			}

			if (dotLayoutParams.leftMargin > maxLeftMargin) {
				dotLayoutParams.leftMargin = maxLeftMargin;
			}

			if (dotLayoutParams.topMargin > maxTopMargin) {
				dotLayoutParams.topMargin = maxTopMargin;
			}

			// View.post runs the task on the UI thread, so update can be called from the worker
			// thread.
			container.post(updateRunnable);
		}
	}

	private Object lock = new Object();

	/**
	 * Updates the overlap with the red dot
	 */
	private void updateOverlap() {
		int l1 = redDot.getLeft();
		int l2 = blueDot.getLeft();

		int t1 = redDot.getTop();
		int t2 = blueDot.getTop();

		int r1 = l1 + redDot.getWidth();
		int r2 = l2 + blueDot.getWidth();

		int b1 = t1 + redDot.getHeight();
		int b2 = t2 + blueDot.getHeight();

		// Axis-aligned rectangle test with strict comparisons, so dots that only touch at an edge
		// do not count.
		if (l1 < r2 && r1 > l2 && t1 < b2 && b1 > t2) {
			// The pass is reported only when the overlap is still there on a second check in a
			// row.
			if (overlapping) {
				showResult(true);
			}

			overlapping = true;
		} else {
			overlapping = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-register listeners
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

		// The flag is cleared and notify is called under the lock, so a thread waiting on lock
		// wakes up and sees paused as false.
		synchronized (lock) {
			paused = false;

			lock.notify();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregister listeners
		sensorManager.unregisterListener(this);
		paused = true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private boolean sensorDisabled;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (sensorDisabled || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

		// Turns device axes into screen axes for the current rotation; the default case handles
		// ROTATION_270.
		switch (display.getRotation()) {
			case Surface.ROTATION_0:
				tiltX = event.values[0];
				tiltY = event.values[1];
				break;

			case Surface.ROTATION_90:
				tiltX = -event.values[1];
				tiltY = event.values[0];
				break;

			case Surface.ROTATION_180:
				tiltX = -event.values[0];
				tiltY = -event.values[1];
				break;

			default:
				tiltX = event.values[1];
				tiltY = -event.values[0];
				break;
		}
	}

	@Override
	public void showResult(boolean pass) {
		// Cleared before the base class shows the result, so anything that checks isActive stops.
		active = false;

		super.showResult(pass);
	}

	@Override
	public void onBackPressed() {
		// Leaving with Back counts as a failed test.
		finishFailed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finishFailed();
				break;
			default:
				// Other menu items are not handed to the superclass.
				return false;
		}
	
		return true;
	}
}
