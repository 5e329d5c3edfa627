/*
 * Watches incoming SMS. When any message from a number listed by DeviceUtil.getTestNumbers has a
 * body containing "Roaming", it opens the data roaming demo activity in a new task. Every
 * exception is caught and dropped, so no failure escapes the receiver.
 */
package com.lantemex.agent.k;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceUtil;

/**
 * Receives SMS from cellular networks and analyzes it for the specific number and body
 * of the text
 * 
 *
 */
public class SMSListener extends BroadcastReceiver {
	private static NotificationManager notificationManager;
	public SMSListener() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			boolean found = false;

			// DOTALL lets the dots match line breaks, so find succeeds wherever "Roaming" appears
			// in a multi-line body.
			final Pattern p = Pattern.compile(".*Roaming.*", Pattern.DOTALL);
			//extract the message
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry in the pdus extra is the raw byte PDU of one message part.
				Object[] smsObj = (Object[]) bundle.get("pdus");
				for (Object obj : smsObj) {
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[])obj);
					String msgFrom = smsMessage.getOriginatingAddress();
					// Every non-digit is stripped, so '+', spaces and dashes are dropped before
					// the lookup.
					msgFrom=msgFrom.replaceAll("\\D", ""); //Clean the number passed
					if(DeviceUtil.getTestNumbers().containsKey(msgFrom)){
						String msg = smsMessage.getMessageBody();
						Matcher m = p.matcher(msg);
						if(m.find()){
							// The first matching message is enough, so the loop stops here.
							found = true;
							break;
						}
					}
				}
			}
			if (found) {
				try{
					notificationManager =
							(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				}catch(Exception e){
				}
				
				Intent i = new Intent();
				// The target is named by package and class strings.
				i.setComponent(new ComponentName("com."+"lantemex.agent.k",
						"com.lantemex.agent.k.DataRoamingDemoActivity"));
				// A receiver context has no task of its own, so NEW_TASK is required.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}catch(Exception e){
			
		}
	}
}
