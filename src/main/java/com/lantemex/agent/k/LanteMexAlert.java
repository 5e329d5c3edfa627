/*
 * Plays a looping alarm tone for a length given in the launching intent, even when the phone is
 * silenced. On a fresh launch it reads the extras, saves the media volume and ringer mode, forces
 * the normal ringer mode, and takes transient audio focus. It then plays the default alarm tone at
 * full media volume, shows a dialog that cannot be cancelled, and starts a countdown timer. A
 * notification carries an intent back to this activity with the alarm-off extra, which stops the
 * alarm, restores the volume and ringer mode, and finishes the activity.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import unnamed.AlarmOkListener;
import unnamed.AlertCountDownTimer;
import unnamed.AlertKeyListener;
import unnamed.AudioFocusListener;
import unnamed.BaseActivity;
import unnamed.Logger;

public class LanteMexAlert extends BaseActivity {

	/**
	 * Static, so every instance of this activity reaches the same player, including an instance
	 * that receives the alarm-off intent.
	 */
	private static MediaPlayer mediaPlayer;
	private int duration;
	private boolean silentMode;
	private int originalVolume;
	private AudioManager audioManager;
	public static String alarmOffKey = "alarmOff";
	public static String playingKey = "isPlayingAlarm";
	private boolean vibrate;
	private boolean playing = false;
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	private AlertDialog dialog;
	private AlertDialog.Builder dialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("CCAlert", "onCreate");

		// Saved state means the activity is being recreated, so only the playing flag comes back
		// and the alarm is not started a second time.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(playingKey)) {
				playing = savedInstanceState.getBoolean(playingKey);
			}
		} else {
			readIntentExtras();
			initialize();
			// Finishing (alarm-off intent, no duration) means nothing plays, so nothing is posted.
			if (!isFinishing()) {
				showNotification();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d("CCAlert", "New Intent");
		// setIntent must come first, because readIntentExtras reads getIntent() and would
		// otherwise see the old extras.
		setIntent(intent);
		readIntentExtras();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d("CCAlert", "onPause");
		// Dismissing on every pause keeps the dialog window from outliving the paused activity;
		// onResume rebuilds it while playing is true.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("CCAlert", "onResume");
		if (playing) {
			Logger.d("CCAlert", "Alert playing, show dialog");
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// A builder kept from showAlertDialog gives a new dialog with the same settings;
			// without one, a fresh builder is made.
			if (dialog != null && dialogBuilder != null) {
				dialog = dialogBuilder.create();
				dialog.show();
			} else {
				showAlertDialog();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean(playingKey, playing);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(playingKey)) {
			playing = savedInstanceState.getBoolean(playingKey);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras==null) {
			return;
		}

		if (extras.getBoolean(alarmOffKey, false)) {
			Logger.d("CCAlert", "Turning off the alarm.");
			// Any exception from stopping the alarm is only logged, so finish still runs.
			try {
				if (mediaPlayer != null) {
					stopAlarm();
				}
			} catch (Exception ex) {
				Logger.exception("CCAlert", ex);
			}
			finish();
		}

		// The duration arrives as a string, so "30" becomes 30, and a non-numeric value throws
		// NumberFormatException. Without this key the duration stays 0, and startAlarm then
		// finishes the activity.
		if (extras.containsKey("duration")) {
			String duration_val = extras.getString("duration");
			duration = Integer.valueOf(duration_val);
			Logger.d("CCAlert", "Duration: " + duration);
		}
	}

	private void initialize() {
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

		// These values are captured before startAlarm changes them, so that stopAlarm can restore
		// them.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		silentMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
		vibrate = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
		if (!playing) {
			playing = true;
			startAlarm();
		}
	}

	private void showNotification() {
		Resources res = getResources();
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent alarmOffIntent = new Intent(this, LanteMexAlert.class);
		alarmOffIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Tapping the notification sends this intent. SINGLE_TOP plus CLEAR_TOP hands it to the
		// running instance through onNewIntent instead of creating a new one.
		alarmOffIntent.putExtra(alarmOffKey, true);
		PendingIntent alertIntent =
				PendingIntent.getActivity(this, 0, alarmOffIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_PACKAGE);

		Notification notification =
				new NotificationCompat.Builder(this)
				.setContentTitle(getResources().getString(R.string.android_app_name))
				.setContentText(res.getText(R.string.notification_siren))
				.setSmallIcon(R.drawable.notif_icon)
				.setContentIntent(alertIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.build();
		mNotificationManager.notify(6, notification);
	}

	private void startAlarm() {
		Logger.d("CCAlert", "Playing alert...");

		// A zero or negative duration, including the default, ends the activity without any sound.
		if (duration <= 0) {
			Logger.w("CCAlert", "Invalid duration specified: " + duration);
			finish();
		} else {
			if (silentMode || vibrate) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			// Focus is taken on STREAM_MUSIC, the stream raised to its maximum below; if focus is
			// denied, nothing plays.
			if (audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
				showAlertDialog();
				new AlertCountDownTimer(this, duration, 1000L).start();
			} else {
				Logger.e("CCAlert", "Audio focus request denied! Aborting playing alarm.");
				finish();
			}
		}

	}

	private void showAlertDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setMessage(R.string.alert_message)
				.setTitle(R.string.alert_title)
				.setPositiveButton(R.string.OK, new AlarmOkListener(this))
				.setCancelable(false)
				.setOnKeyListener(new AlertKeyListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Undoes startAlarm: it restores the saved music volume and goes back to silent or vibrate if
	 * that was the earlier mode. A normal earlier mode is left untouched.
	 */
	private void stopAlarm() {

		Logger.d("CCAlert", "stopping alarm...");
		if(audioManager == null) {
			audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		}
		audioManager.abandonAudioFocus(focusListener);
		playing = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		if (silentMode) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (vibrate) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}

	}

	// Accessors for the dialog, key, timer and audio focus listeners.

	public static AlertDialog getDialog(LanteMexAlert a) {
		return a.dialog;
	}

	public static MediaPlayer getAlarmPlayer() {
		return mediaPlayer;
	}

	/** Stops the siren and restores the saved volume and ringer mode. */
	public static void stopAlarm(LanteMexAlert a) {
		a.stopAlarm();
	}

	public static AudioManager getAudioManager(LanteMexAlert a) {
		return a.audioManager;
	}

	public static AudioManager.OnAudioFocusChangeListener getFocusListener(LanteMexAlert a) {
		return a.focusListener;
	}
}
