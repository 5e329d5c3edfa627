package unnamed;

import com.lantemex.agent.k.LanteMexMain;

/**
 * On connect, fills in missing session state: an empty registration id triggers GCM registration,
 * an empty account token starts the registration thread, and a missing opt-out setting starts
 * ConnectOptOutThread. SendMessagesThread runs on every connect. Disconnects do nothing.
 */
public final class ConnectionListener implements OnStateChangedListener {
    @Override
    public void onStateChanged(boolean isConnected) {
        // The session is created first when absent, since every later step reads it.
        if (LanteMexMain.getSession() == null) 
            { LanteMexMain.setSession(AgentState.getInstance()); }

        if (isConnected) {
        	Logger.d("CCMain", "OnConnected");
        	if (LanteMexMain.getSession().getRegistrationId().length() == 0) {
        		LanteMexMain.getSession().registerGcm();
        	}

        	if (LanteMexMain.getSession().getAccountToken().length() == 0) {
        		LanteMexMain.getSession().startRegistrationThread();
        	}

        	if (!LanteMexMain.getSession().hasOptOutSetting()) {
        		Logger.d("CCMain", "optout key DNE");
        		new ConnectOptOutThread(this).start();
        	}

        	// Send pending read marks to the server
        	new SendMessagesThread(this).start();
        }
    }
}
