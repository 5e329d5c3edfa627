/*
 * Turns an alarm broadcast into a feedback-request notification that opens the detailed view of
 * message msgId, with rating shown. schedule sets that alarm when a recommendation is read.
 */
package com.lantemex.agent.k;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import unnamed.Logger;

public class LanteMexRecomReceiver extends BroadcastReceiver {

	/**
	 * Counts up from 10 for each notification in this process, giving every notification its own
	 * id and intent action.
	 */
	private static int notificationId = 10;

	/**
	 * Time between reading a recommendation and its feedback request, in milliseconds.
	 */
	static final long FEEDBACK_DELAY = AlarmManager.INTERVAL_HOUR;

	/**
	 * Sets an alarm that brings the feedback request for message msgId here after FEEDBACK_DELAY;
	 * a later call for the same message replaces it.
	 */
	public static void schedule(Context context, int msgId, String companyName) {
		Intent intent = new Intent(context, LanteMexRecomReceiver.class);
		intent.putExtra("msgId", msgId);
		intent.putExtra("companyName", companyName);
		PendingIntent alarm = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + FEEDBACK_DELAY, alarm);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int msgId = intent.getExtras().getInt("msgId");
		String group = intent.getExtras().getString("companyName");
		
		Logger.d("LanteMexRecomReceiver", "alarm triggered:" + notificationId);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent detailedIntent = new Intent(context, LanteMexDetailedMessage.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing detailed message activity at the top of the
        // stack instead of stacking a new one.
        detailedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        detailedIntent.putExtra("msgId", msgId);
        detailedIntent.putExtra("show_rating", true);
        // A distinct action per id keeps earlier one-shot PendingIntents from being matched and
        // reused. For example, the first alarm uses action10 and the next uses action11.
        detailedIntent.setAction("action" + notificationId);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, detailedIntent, PendingIntent.FLAG_ONE_SHOT|Intent.FILL_IN_ACTION);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentTitle(context.getResources().getString(R.string.android_app_name))
        .setContentText("Feedback Request")
        .setSmallIcon(R.drawable.notif_icon)
        .setContentIntent(contentIntent)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setAutoCancel(true);
        
        Notification notification = builder.build();
        // Tag and id together identify the notification, with the company name as the tag;
        // incrementing afterwards gives the next alarm in this process a new id, so it does not
        // replace this one.
        notificationManager.notify(group, notificationId, notification);
        notificationId++;
	}
}
