/*
 * Handles Google Cloud Messaging intents. A registration id is saved into the shared AgentState,
 * while a push with a JSON payload is routed by which substring its request field contains: to a
 * worker thread, to the siren activity, or to nothing for rating. Keys are tested in a fixed
 * order, so a request containing several of them goes to the first one that matches. The static
 * notifyFromReceiver exposes the private notification builder, which depends on ccState; only
 * onReceive sets that field. The builder fetches messages, sends a local broadcast and posts a
 * notification only when the EULA is accepted and the message id is in the index.
 */
package com.lantemex.agent.k;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AgentState;
import unnamed.GcmDiagnosticsThread;
import unnamed.GcmFixThread;
import unnamed.GcmLogThread;
import unnamed.GcmMessageThread;
import unnamed.GcmReprofileThread;
import unnamed.Logger;

/**
 * Broad cast receiver for messages from Google Cloud Messaging Service
 *
 */

public class GcmBroadcastReceiver extends BroadcastReceiver {
	public static String sharedValue = "";
	/**
	 * This is static and is re-read from the system service each time a notification is posted.
	 */
	private static NotificationManager notificationManager;
	/**
	 * This is static, so every receiver instance shares it; it stays null until some onReceive has
	 * run.
	 */
	private static AgentState ccState = null;
	/**
	 * The platform creates receivers through a public no-argument constructor.
	 */
	public GcmBroadcastReceiver() {
	}

	/**
	 * This static bridge reaches the private method; the caller supplies the receiver instance.
	 */
	public static void notifyFromReceiver(GcmBroadcastReceiver receiver, Context context, int notificationId,
			JSONObject jsonObj) {
		receiver.showMessageNotification(context, notificationId, jsonObj);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("GcmBroadcastReceiver", "Message received");
		String regid;
		ccState = AgentState.getInstance();


		Bundle extras = intent.getExtras();
		// This throws if the intent carries no extras.
		regid = extras.getString("registration_id");
		// An empty id counts as no registration, so the intent falls through to push handling.
		if (regid != null && !regid.equals("")) {
			Logger.d("GcmBroadcastReceiver", "Registered GCM!");
			ccState.saveRegistration(context,regid);	
		} else {
			//This is a push message from GCM Server
			String payloadString = intent.getStringExtra("payload");
			if(payloadString == null){
				Logger.d("GcmBroadcastReceiver", "Receieved msg without payload");
			}else{
				/*
				 * Handle the json request in here 
				 */
				JSONTokener t = new JSONTokener(payloadString.toString());
				JSONObject payloadJSON;
				
				try {
					// A malformed payload, a missing request key or a missing duration all end in
					// the catch below, and nothing is started.
					payloadJSON = new JSONObject(t);
					Intent receivedIntent;
					String request = payloadJSON.getString("request");
					// contains is tested in this order; e.g. a request of "fixlog" starts the fix
					// worker, because fix is tested before log.
					if(request.contains("reprofile")){
						new GcmReprofileThread(this, context, payloadJSON).start();
					}else if(request.contains("fix")){
						new GcmFixThread(this, context, payloadJSON).start();
					}else if(request.contains("log")){
						new GcmLogThread(this, context, payloadJSON).start();
					}else if(request.contains("msg")){
						new GcmMessageThread(this, context, payloadJSON).start();
					}else if(request.contains("rating")){
						//Rating requests are ignored.
					}else if(request.contains("siren")){
						receivedIntent = new Intent(context, LanteMexAlert.class);
						// NEW_TASK is required to start an activity from a receiver context;
						// CLEAR_TOP brings an existing instance forward and drops whatever sits
						// above it.
						receivedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						receivedIntent.putExtra("duration", payloadJSON.getString("duration"));
						context.startActivity(receivedIntent);
					}else if(request.contains("diagnostics")){
						new GcmDiagnosticsThread(this, context, payloadJSON).start();
					}
				}catch (JSONException e) {
					//Something other than JSON was sent by the server
					Logger.d("got server request","server is not sending json");
					// The exception is only logged; the receiver returns normally.
					Logger.logException("GcmBroadcastReceiver", e);
				}
			}

		}
	}

	private void broadcastLocalUpdate(Context context, int action, int key, int state) {
		Intent intent = new Intent();
		intent.setAction("cclocal");
		intent.putExtra("act", action);
		// LocalBroadcastManager delivers the intent only inside this app's process; only the act
		// extra is attached.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}


	/**
	 * Fetches the messages and posts a notification for the message id
	 * found in the payload.
	 * 
	 * @param context	Context of the device
	 * @param notificationId the notification id
	 * @param jsonObj	JSON Payloader sent by the server
	 */
	private void showMessageNotification(Context context, int notificationId, JSONObject jsonObj){
		//When a notification is available, fetch for new messages, and sync locally. Display only the appropriate message.
		if(ccState == null) Logger.e("GcmBroadcastReceiver", "CCState is null");
		else{
			// No fetching and no notification happen until the EULA is accepted.
			if(!ccState.isEulaAccepted()){
				Logger.d("GcmBroadcastReceiver", "EULA not accepted! Aborting fetching messages!");
			}else{
				// The fetch is issued before the index lookup below reads ccState's message index.
				LanteMexMessages.fetchMessages(context);
				Logger.d("GcmBroadcastReceiver", "payloader for noti:"+jsonObj.toString());
				broadcastLocalUpdate(context, 1, 0, 0);
				try{
					int msgId = jsonObj.getInt("msgId");
					String company = jsonObj.getString("company");
					// -2 marks a missing index and -1 a missing id; both are below zero, so both
					// are logged and no notification is posted.
					int fetchIndex = -2;
					if(ccState.getMessageIndex()!=null){
						fetchIndex = ccState.getMessageIndex().get(msgId, -1);
					}
					if(fetchIndex<0){
						//Message not found!
						Logger.logError("GcmBroadcastReceiver", "Error. Message id not found @"+jsonObj.getInt("msgId")+". Value = "+fetchIndex);
					}else{
						//Message found!
						try{
							notificationManager =
									(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							Intent detailIntent = new Intent(context, LanteMexDetailedMessage.class);
							//Start the detailed message activity and pass the message id.
							detailIntent.putExtra("msgId", msgId);
							// The builder creates a back stack, so pressing Back from the detail
							// screen returns to its declared parent instead of leaving the app.
							TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
							// Adds the back stack for the Intent (but not the Intent itself)
							stackBuilder.addParentStack(LanteMexDetailedMessage.class);
							// Index 0 is the root intent of the parent stack, so the tab extra
							// goes to the first activity under the detail screen.
							stackBuilder.editIntentAt(0).putExtra("tabpage", 2);
							// Adds the Intent that starts the Activity to the top of the stack
							stackBuilder.addNextIntent(detailIntent);
							// Using notificationId as the request code keeps the pending intents
							// of different notifications apart; ONE_SHOT lets each fire once, and
							// UPDATE_CURRENT replaces the extras of a matching one.
							PendingIntent contentIntent = stackBuilder.getPendingIntent(notificationId,
									PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
							//Create the notification
							Notification notification =
									new NotificationCompat.Builder(context)
									.setContentTitle(context.getResources().getString(R.string.android_app_name))
									.setContentText(jsonObj.getString("msgToDisplay"))
									.setSmallIcon(R.drawable.notif_icon)
									.setContentIntent(contentIntent)
									.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
									.setAutoCancel(true)
									.build();

							// The notification is keyed by company plus id, so a later message
							// with the same pair replaces it.
							notificationManager.notify(
									company,
									notificationId,
									notification);
						}catch(ActivityNotFoundException e){
							// A missing msgToDisplay throws JSONException, which the outer catch
							// handles instead of this one.
							Logger.logException("GcmBroadcastReceiver", e);
						}
					}
				}catch(JSONException e){
					//Invalid message
					Logger.logException("GcmBroadcastReceiver", e);
				}
			}
		}
	}


}
