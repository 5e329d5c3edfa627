/*
 * Stand-in for the platform's hidden com.android.internal.telephony.PhoneStateIntentReceiver,
 * which SDK 35 no longer has. It listens for the phone-state broadcasts and, for each kind the
 * caller asked to be notified of, sends the caller's handler a message with the chosen what
 * value and the broadcast intent as obj. Only the members the developer screen calls are here.
 */
package com.android.internal.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class PhoneStateIntentReceiver extends BroadcastReceiver {
	private static final String ACTION_SIGNAL_STRENGTH_CHANGED = "android.intent.action.SIG_STR";
	private static final String ACTION_SERVICE_STATE_CHANGED = "android.intent.action.SERVICE_STATE";

	private final Context context;
	private final Handler target;
	private final IntentFilter filter = new IntentFilter();
	private int signalStrengthWhat = -1;
	private int serviceStateWhat = -1;
	private int phoneStateWhat = -1;

	public PhoneStateIntentReceiver(Context context, Handler target) {
		this.context = context;
		this.target = target;
	}

	public void notifySignalStrength(int eventWhat) {
		signalStrengthWhat = eventWhat;
		filter.addAction(ACTION_SIGNAL_STRENGTH_CHANGED);
	}

	public void notifyServiceState(int eventWhat) {
		serviceStateWhat = eventWhat;
		filter.addAction(ACTION_SERVICE_STATE_CHANGED);
	}

	public void notifyPhoneCallState(int eventWhat) {
		phoneStateWhat = eventWhat;
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	}

	/**
	 * Registers for every broadcast asked for so far.
	 */
	public void registerIntent() {
		context.registerReceiver(this, filter);
	}

	public void unregisterIntent() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		int what = ACTION_SIGNAL_STRENGTH_CHANGED.equals(action) ? signalStrengthWhat
				: ACTION_SERVICE_STATE_CHANGED.equals(action) ? serviceStateWhat
				: TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action) ? phoneStateWhat : -1;
		if (what != -1 && target != null) {
			target.sendMessage(target.obtainMessage(what, intent));
		}
	}
}
