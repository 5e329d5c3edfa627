/*
 * Runs a proximity sensor test. The latest sensor reading is stored in proximityValue. A
 * ProximityWatchThread is started on each resume with this activity as both arguments. Code
 * outside the class reads the reading, the sensor, the image and the instruction text through the
 * static accessors, and it can start a text cross-fade and track it through the fading flag. The
 * sensor listener is registered in onResume and removed in onPause, and sensorRegistered keeps the
 * unregister call from running twice.
 */
package com.lantemex.agent.k;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import unnamed.DiagnosticsResultActivity;
import unnamed.Logger;
import unnamed.ProximityWatchThread;
import unnamed.TextSwitchAnimationListener;

public class DiagnosticsProximitySensor extends DiagnosticsResultActivity implements
		SensorEventListener {

	private ActionBar actionBar;

	private TextView instructionText;
	private ImageView proximityImage;

	private SensorManager sensorManager;
	private Sensor proximitySensor;
	/**
	 * Holds only the latest reading; this class stores it and makes no decision from it.
	 */
	private float proximityValue;

	/**
	 * Never changed in this class except through setFading.
	 */
	private boolean fading = false;
	private boolean sensorRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnostics_proximity_sensor);

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.proximity_text);
		actionBar.setDisplayHomeAsUpEnabled(true);

		instructionText = (TextView) findViewById(R.id.instruction);
		proximityImage = (ImageView) findViewById(R.id.img);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		container = (RelativeLayout) findViewById(R.id.mainLayout);

		// The intent must carry extras with an "id" entry, otherwise this line throws.
		id = getIntent().getExtras().getInt("id");
	}

	public static boolean isProximitySensorSupported(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// False when the device has no default proximity sensor.
		return proximitySensor != null;
	}

	@Override
	protected void onResume() {
		Logger.d("DiagnosticsProximitySensor", "onResume");

		super.onResume();

		// A new thread is started on each resume, so pausing and resuming starts another one.
		new ProximityWatchThread(this, this).start();
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorRegistered = true;
	}

	@Override
	public void onPause() {
		Logger.d("DiagnosticsProximitySensor", "onPause");
		super.onPause();

		if (sensorRegistered) {
			sensorManager.unregisterListener(this);
			sensorRegistered = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			proximityValue = event.values[0];
			Logger.d("DiagnosticsProximitySensor",
					"prox: " + proximityValue + " max:" + proximitySensor.getMaximumRange());
		}
	}

	/**
	 * Fades the view out over 300 ms; the listener gets the string resource and the fade-in, so
	 * the text can be changed and faded back in.
	 */
	private void crossFade(TextView view, int strResId) {
		Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(300);

		Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(300);

		view.startAnimation(fadeOutAnimation);
		// Setting the listener right after startAnimation still works, because the animation only
		// begins on a later frame.
		fadeOutAnimation.setAnimationListener(new TextSwitchAnimationListener(this, view, strResId,
				fadeInAnimation));
	}

	@Override
	public void onBackPressed() {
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

	public static float getProximityValue(DiagnosticsProximitySensor diagnosticsProximitySensor) {
		return diagnosticsProximitySensor.proximityValue;
	}

	public static Sensor getProximitySensor(DiagnosticsProximitySensor diagnosticsProximitySensor) {
		return diagnosticsProximitySensor.proximitySensor;
	}

	public static ImageView getProximityImage(DiagnosticsProximitySensor diagnosticsProximitySensor) {
		return diagnosticsProximitySensor.proximityImage;
	}

	public static TextView getInstructionText(DiagnosticsProximitySensor diagnosticsProximitySensor) {
		return diagnosticsProximitySensor.instructionText;
	}

	/**
	 * Static entry point to crossFade for code outside the class.
	 */
	public static void crossFadeText(DiagnosticsProximitySensor diagnosticsProximitySensor,
			TextView view, int strResId) {
		diagnosticsProximitySensor.crossFade(view, strResId);
	}

	public static boolean isFading(DiagnosticsProximitySensor diagnosticsProximitySensor) {
		return diagnosticsProximitySensor.fading;
	}

	/**
	 * Returns the value it stored.
	 */
	public static boolean setFading(DiagnosticsProximitySensor diagnosticsProximitySensor,
			boolean fading) {
		diagnosticsProximitySensor.fading = fading;
		return fading;
	}
}
