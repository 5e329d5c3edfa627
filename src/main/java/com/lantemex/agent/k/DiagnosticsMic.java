/*
 * Runs a microphone test: a MediaRecorder is set up to record from the mic, and the test starts
 * when the user taps the begin button. onBeginTestClicked prepares and starts the recorder, then
 * starts the amplitude thread. Outside code reads the recorder, the sound graph and keepRecording
 * through the static accessors. Both showResult and finishFailed clear keepRecording, join the
 * amplitude thread, and stop and release the recorder before the base class finishes the test.
 */
package com.lantemex.agent.k;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.customControls.SoundLevelGraph;

import java.io.IOException;

import unnamed.DiagnosticsResultActivity;
import unnamed.Logger;
import unnamed.MicAmplitudeThread;
import unnamed.MicReadyThread;

public class DiagnosticsMic extends DiagnosticsResultActivity {

	private ActionBar actionBar;

	/**
	 * Cleared before each join below; readable through isKeepRecording.
	 */
	private boolean keepRecording = true;
	private MediaRecorder recorder;

	private SoundLevelGraph soundGraph;

	/**
	 * Set only after recorder.start succeeds; stopRecording checks it so stop happens only once
	 * and only on a started recorder.
	 */
	private boolean recording = false;

	private Thread recordThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnostics_mic);

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.mic_text);
		actionBar.setDisplayHomeAsUpEnabled(true);

		id = getIntent().getExtras().getInt("id");

		initialize();
	}

	private void initialize() {
		// Setup recorder
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile("/dev/null");
		}

		soundGraph = (SoundLevelGraph) findViewById(R.id.soundGraph);

		container = (RelativeLayout) findViewById(R.id.mainLayout);

		// Create mic level watch thread
		recordThread = new MicAmplitudeThread(this);

		new MicReadyThread(this).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The recorder is released only when the activity is finishing, not when it is just
		// hidden.
		if (isFinishing()) {
			if (recording) {
				stopRecording();
			}
		}
	}

	private void stopRecording() {
		if (recording) {
			recording = false;

			try {
				recorder.stop();
			} catch (Exception e) {
				Logger.logException("DiagnosticMic", e);
			}
		}
		recorder.release();
	}

	@Override
	public void showResult(boolean status) {
		keepRecording = false;

		// Wait for recordThread to finish
		try {
			// Joining a thread that was never started returns at once, so this is fine before the
			// test begins.
			recordThread.join();
		} catch (InterruptedException e) {
			Logger.logException("DiagnosticMic", e);
		}

		stopRecording();

		super.showResult(status);
	}

	@Override
	public void finishFailed() {
		keepRecording = false;

		// Wait for recordThread to finish
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Logger.logException("DiagnosticMic", e);
		}

		stopRecording();

		super.finishFailed();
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
				return false;
		}
	
		return true;
	}

	public void onBeginTestClicked(View view) {
		try {
			// If prepare or start throws, recording stays false and the amplitude thread is never
			// started.
			recorder.prepare();
			recorder.start();
			recording = true;

			recordThread.start();

			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);

			// Hides the begin button so the test cannot be started twice, since a Thread cannot be
			// started twice.
			view.setVisibility(View.GONE);
		} catch (IllegalStateException e) {
			Logger.logException("DiagnosticMic", e);
		} catch (IOException e) {
			Logger.logException("DiagnosticMic", e);
		}
	}

	public static MediaRecorder getRecorder(DiagnosticsMic diagnosticsMic) {
		return diagnosticsMic.recorder;
	}

	public static SoundLevelGraph getSoundGraph(DiagnosticsMic diagnosticsMic) {
		return diagnosticsMic.soundGraph;
	}

	public static boolean isKeepRecording(DiagnosticsMic diagnosticsMic) {
		return diagnosticsMic.keepRecording;
	}
}
