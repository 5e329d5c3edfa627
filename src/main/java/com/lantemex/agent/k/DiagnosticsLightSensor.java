/*
 * Runs a light sensor test: the user covers the sensor until it reads 50 or less, and each reading
 * darkens the image in proportion. The listener is registered in onCreate and again in onResume
 * while no result is shown, and removed in onPause and once the result appears.
 * isLightSensorSupported lets callers check for the sensor before starting this screen.
 */
package com.lantemex.agent.k;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import unnamed.DiagnosticsResultActivity;
import unnamed.Logger;

public class DiagnosticsLightSensor extends DiagnosticsResultActivity implements SensorEventListener {

	private ActionBar actionBar;

	private SensorManager sensorManager;
	private Sensor lightSensor;

	private ImageView lightImage;

	/**
	 * Set true in onCreate and never cleared here, so the onResume and onSensorChanged checks
	 * depend only on their other condition.
	 */
	private boolean sensorEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnostics_light_sensor);

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.light_sensor_text);
		actionBar.setDisplayHomeAsUpEnabled(true);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		lightImage = (ImageView) findViewById(R.id.imgDisplay);

		container = (RelativeLayout) findViewById(R.id.mainLayout);

		id = getIntent().getExtras().getInt("id");

		sensorEnabled = true;

		sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static boolean isLightSensorSupported(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		// False when the device has no default light sensor.
		return lightSensor != null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// resultShown comes from the base class; after a result, resuming does not listen again.
		if (sensorEnabled && !resultShown) {
			sensorManager.registerListener(this, lightSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
			float value = event.values[0];
			Logger.d("DiagnosticsLightSensor", "LightSensorValue: " + value);

			// Calculate alpha value
			int alpha = (int) ((((100.0f - value) / 100.0f)) * 255);

			// compensate for values lower than 0
			alpha = alpha > 0 ? alpha : 0;

			lightImage.setColorFilter(Color.argb(alpha, 0, 0, 0));

			// A reading of 50 or less passes the test; a later event can call showResult again if
			// one was already queued.
			if (value <= 50 && sensorEnabled) {
				showResult(true);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onBackPressed() {
		finishFailed();
	}

	@Override
	public void showResult(boolean status) {
		super.showResult(status);

		// Any exception from unregistering is ignored, so showing the result is never interrupted.
		try {
			sensorManager.unregisterListener(this);
		} catch (Exception e) {
			// Ignored
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finishFailed();
				break;
			default:
				return false;
		}
	
		return true;
	}

}
