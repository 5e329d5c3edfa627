/*
 * The app's bound service. Its binder hands the service to CareServiceConnection, which marks the
 * session bound (and so starts the on-connect work). While it runs it listens for connectivity
 * changes and tells the session's state listener whether the network is up.
 */
package com.lantemex.agent.k;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import unnamed.AgentState;
import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.ServiceBinder;

public class LanteMexService extends Service {

	private final IBinder binder = new ServiceBinder(this);
	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("CCService", "onCreate");
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Passes connectivity changes on to the session; the sticky broadcast at registration is skipped, the bind reports that state. */
	static class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isInitialStickyBroadcast()) {
				return;
			}
			AgentState.getInstance().notifyStateChanged(DeviceUtil.isNetworkConnected(context));
		}
	}
}
