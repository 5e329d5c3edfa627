/*
 * Application subclass that, at process start, initializes AgentState with the application context
 * and stores the context and itself on the AgentState singleton. It also binds LanteMexService
 * and unbinds it through one shared connection object.
 */
package com.lantemex.agent.k;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import unnamed.AgentState;
import unnamed.CareServiceConnection;
import unnamed.Logger;

public class LanteMexApplication extends Application {

	private ServiceConnection serviceConnection = new CareServiceConnection(this);

	@Override
	public void onCreate() {
		super.onCreate();
		
		Logger.d("CCApplication", "onCreate");
		
		initializeState();

		AgentState state = AgentState.getInstance();
		state.setApplicationContext(getApplicationContext());
		state.setApp(this);
	}
	
	protected void initializeState()
	{
		AgentState.initialize(getApplicationContext());
	}
	
    /**
     * BIND_AUTO_CREATE creates the service when needed; unbindFromService must be given the same
     * connection object, so it belongs after a matching bind.
     */
    public void bindToService() {
        bindService(new Intent(this, LanteMexService.class),
        		serviceConnection, Context.BIND_AUTO_CREATE);
	}
    
    public void unbindFromService() {
    	unbindService(serviceConnection);
    }
	
}
