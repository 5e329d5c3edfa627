/*
 * Shows retry, sending and done dialogs for a profile upload through the static retryController.
 * The controller is bound to this activity between onResume and onDestroy and paused in onPause. A
 * fresh launch starts in the retry state; choosing decline in the second part switches to sending
 * and starts RetryThread, while back and agree close the screen. updateStateFor lets other
 * code move the dialog to a new state.
 */
package com.lantemex.agent.k;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.DialogActions;
import unnamed.Logger;
import unnamed.PausableHandler;
import unnamed.RetryThread;
import unnamed.DialogHandler;
import unnamed.RetryStage;
import unnamed.RetryState;

public class LanteMexProfileRetry extends AgentActivity  implements DialogActions {
	
	private static PausableHandler retryController = new DialogHandler();

	
	private int companyId;	
	private String refId;
	private RetryStage part = RetryStage.SECOND_PART;
	private AgentState session;
	
	
	public static int getCompanyId(LanteMexProfileRetry retry) {
		return retry.companyId;
	}

	public static String getRefId(LanteMexProfileRetry retry) {
		return retry.refId;
	}

	public static AgentState getSession(LanteMexProfileRetry retry) {
		return retry.session;
	}

	public static void updateStateFor(LanteMexProfileRetry retry, RetryState state) 
	{
		retry.updateState(state);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("CCProfileRetry", "onCreate");

		readIntentExtras();

		// Only a fresh launch posts the first dialog; after recreation, the fragment manager
		// restores the existing one.
		if (savedInstanceState == null)
		{
			updateState(RetryState.RETRY);
		}

		session = AgentState.getInstance();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Logger.d("CCProfileRetry", "New Intent");
		setIntent(intent);
		readIntentExtras();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Logger.d("CCProfileRetry", "onPause");
		retryController.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.d("CCProfileRetry", "onResume");
		retryController.setActivity(this);
		retryController.resume();
	}	

	@Override 
	protected void onDestroy()
	{
		Logger.d("CCProfileRetry", "onDestroy");
		super.onDestroy();
		
		retryController.setActivity(null);
	}	

	private void readIntentExtras()
	{
		Bundle extras = getIntent().getExtras();
		// Every intent must carry extras; companyId and refId are overwritten each time, and part
		// comes from the serialized part extra.
		companyId  = extras.getInt("companyId"); 
		refId = extras.getString("refId");
		part = (RetryStage)extras.getSerializable("part");
	}

	private void updateState(RetryState state)
	{
		// The previous dialog, tagged dialog, is dismissed first so only one is shown;
		// dismissAllowingStateLoss lets this run even after state has been saved.
		dismissDialog();
		Message msg;
		
		switch(state)
		{
		case SENDING:
			// Each state posts message 1 to the controller with its own arg1 value; states not
			// listed post nothing.
			msg = retryController.obtainMessage(1, 1048591, 0);
			retryController.sendMessage(msg);
			break;
		case RETRY:
			msg = retryController.obtainMessage(1, 14, 0);
			retryController.sendMessage(msg);
			break;
		case DONE:
			msg = retryController.obtainMessage(1, 16, 0);
			retryController.sendMessage(msg);
	
		}
	}

	private void dismissDialog()
	{
		DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog"); 
		if ( df != null )
			df.dismissAllowingStateLoss();
	}

	@Override
	public void onDecline()
	{
		// Only the second part reacts to decline; every other stage ignores it.
		switch( part)
		{
		case SECOND_PART:
			updateState(RetryState.SENDING);
			new RetryThread(this).start();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBack()
	{
		finish();
	}
	
	@Override
	public void onAgree() {
		finish();
	}
}
