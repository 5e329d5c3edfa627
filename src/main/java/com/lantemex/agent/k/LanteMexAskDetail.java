/*
 * Shows one chosen question, preferring the ask text over the fix text, and stores it in
 * AgentState as the last question with class "T" or "R". The user types details, and the send menu
 * item saves them as the last answer before a background profile send starts. gettingPin and the
 * handler are static, so they survive the activity being recreated. The handler is given this
 * activity in onResume, paused in onPause and detached in onDestroy. A request-1 result of 1
 * postpones showSendDialog until the next onResume.
 */
package com.lantemex.agent.k;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import org.json.JSONObject;

import unnamed.AskSendThread;
import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.AskDetailClickListener;
import unnamed.AskDetailErrorHandler;
import unnamed.AskDetailThread;
import unnamed.CcClient;
import unnamed.DeviceUtil;
import unnamed.Analytics;
import unnamed.PausableHandler;
import unnamed.ProfileLoaderThread;
import unnamed.ProfileManager;
import unnamed.ProgressDialogRunnable;
import unnamed.ProgressFragment;
import unnamed.Logger;

public class LanteMexAskDetail extends AgentActivity {

	private AgentState agentState;
	private ActionBar actionBar;
	private TextView askedText;
	private TextView askDetailText;
	private Button askNextButton;
	private String askMessage;
	private String fixMessage;
	private String selectedMessage;
	private String messageType;

	private int targetedCompanyId = 0;

	/**
	 * Static and also saved in the state bundle. While true, the send menu item shows a progress
	 * bar instead of its icon.
	 */
	private static boolean gettingPin = false;
	
	private MenuItem sendMenuItem = null;
	
	private CcClient client;
	private ProfileManager profileManager;
	
	private boolean showDialogOnResume = false;
	/**
	 * Static handler shared by instances; it is attached to the current activity only between
	 * onResume and onDestroy.
	 */
	private static PausableHandler handler = new AskDetailErrorHandler();
	private JSONObject serverInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Analytics.trackEvent();

		Logger.d("CCAskDetail", "onCreate");

		agentState = AgentState.getInstance();
		client = agentState.getServerClient();
		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		
		setContentView(R.layout.ask_detail);
		askedText = (TextView)findViewById(R.id.txtAsked);
		askDetailText = (TextView)findViewById(R.id.txtAskDetail);

		Bundle extras = getIntent().getExtras();
		askMessage = extras.getString("askMsg");
		fixMessage = extras.getString("fixMsg");

		// When both messages are empty, selectedMessage and messageType stay null and are still
		// saved as the last question.
		if (askMessage != null && askMessage.length() > 0) {
			selectedMessage = askMessage;
			messageType = "T"; //text
		}
		else if (fixMessage != null && fixMessage.length() > 0) {
			selectedMessage = fixMessage;
			messageType = "R"; //fix
		}

		agentState.setLastQuestion(selectedMessage);
		agentState.setLastQuestionClass(messageType);
		agentState.saveLastQuestion();
		agentState.saveLastQuestionClass();
		
		askedText.setText(selectedMessage);

		askNextButton = (Button) findViewById(R.id.btn_ask_next);
		askNextButton.setOnClickListener(new AskDetailClickListener(this));

		targetedCompanyId = getResources().getInteger(R.integer.targeted_company_id);

		// finish only schedules closing, so the setup below still runs for a zero company id.
		if(targetedCompanyId == 0) {
			DeviceUtil.showToastResId(this, R.string.error_very_descriptive, Toast.LENGTH_LONG);
			finish();
		}
		
		// Restore member variables that were saved previously when activity was interrupted
		// e.g. by orientation change
		if (savedInstanceState != null) {
			// Missing keys keep the current values, because each current value is passed as the
			// default.
			agentState.setProfileSendState(savedInstanceState.getInt("sendingProfileStatus", agentState.getProfileSendState()));
			gettingPin = savedInstanceState.getBoolean("isGettingPin", gettingPin);
			
			if (sendMenuItem != null) {
				if (gettingPin) {
					sendMenuItem.setActionView(R.layout.action_bar_progress_bar);
				} else {
					sendMenuItem.setActionView(null);
				}
			} 
		}
	
		profileManager = new ProfileManager(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		Logger.d("CCAskDetail", "onResume");

		// onActivityResult runs before onResume, so the flag set there makes the send dialog
		// appear once the activity is in front, and only once.
		if (showDialogOnResume) {
			showDialogOnResume = false;
			showSendDialog();
		}
		
		handler.setActivity(this);
		handler.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		handler.pause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		handler.setActivity(null);
	}

	private void showSendDialog() {
		serverInfo = agentState.getServerInfo();
		Logger.d("CCAskDetail", "Activity finished! Creating dialog");
		// The progress dialog is posted to the UI thread before the AskSendThread starts.
		runOnUiThread(new ProgressDialogRunnable(this));
		new AskSendThread(this,this).start();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save member variables e.g. in case of orientation change
		savedInstanceState.putInt("sendingProfileStatus", agentState.getProfileSendState());
		savedInstanceState.putBoolean("isGettingPin", gettingPin);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getSupportMenuInflater();
		 inflater.inflate(R.menu.send_msg, menu);

	     sendMenuItem = menu.findItem(R.id.btnMenuSend);

	     // Recreating the menu reapplies the progress state, so the bar stays visible after a
	     // rotation.
	     if (sendMenuItem != null) {
	    	 if (gettingPin) {
	    		 sendMenuItem.setActionView(R.layout.action_bar_progress_bar);
	    	 } else {
	    		 sendMenuItem.setActionView(null);
	    	 } 
	     }

		 return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				if (item.getItemId() == android.R.id.home) {
					finish();
					break;
				}
			case R.id.btnMenuSend:
				Logger.d("CCAskDetail", messageType + ":" + selectedMessage);
				Logger.d("CCAskDetail", askDetailText.getText().toString());
				sendAskDetail();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("CCAskDetail", "onActivityResult");
		switch(requestCode) {
			case 1: {
				// Only result code 1 for request 1 triggers the send dialog; other results are
				// ignored.
				if(resultCode == 1) {
					showDialogOnResume = true;
				}

			} break;

			default: break;
		}
	}

	private void showGatheringDialog() {
		ProgressFragment newFragment = ProgressFragment.newInstance(R.string.gathering_data);
		newFragment.show(getSupportFragmentManager(), "pbar");		
	}

	private void dismissGatheringDialog()
	{
		DialogFragment df = (DialogFragment)getSupportFragmentManager().findFragmentByTag("pbar");
		if(df != null)
		{
			// dismissAllowingStateLoss lets the dialog close even after the activity has saved its
			// state.
			df.dismissAllowingStateLoss();
		}
	}

	private void startAskDetailThread(int companyId, String refId) {
			new AskDetailThread(this,companyId,refId).start();
	}

	private void sendAskDetail() {
		// The typed text is stored as the answer only when a question was recorded.
		if(agentState.getLastQuestion() != null) {
			agentState.setLastAnswer(askDetailText.getText().toString());
		}
		
		// A send starts only when no retry is pending and at least 60000 has elapsed. For example,
		// a send state of 0 with 75000 elapsed starts ProfileLoaderThread. A send state of 0
		// with 30000 elapsed, or any nonzero send state, shows the already-sending toast instead.
		if ((agentState.getProfileSendState() == 0) && (agentState.getElapsedTime() >= 60000L)) {
			gettingPin = true;
			// Send profile in background thread
			new ProfileLoaderThread(this, this).start();
		} else {
			DeviceUtil.showToastResId(this, R.string.profile_already_sending_error, Toast.LENGTH_LONG);
		}
	}

	// Accessors for the ask flow's listeners, threads and handler.

	public static String getQuestionClass(LanteMexAskDetail d) {
		return d.messageType;
	}

	public static String getQuestion(LanteMexAskDetail d) {
		return d.selectedMessage;
	}

	public static TextView getQuestionView(LanteMexAskDetail d) {
		return d.askDetailText;
	}

	public static void submitQuestion(LanteMexAskDetail d) {
		d.sendAskDetail();
	}

	/** The server client, which the second part's send takes. */
	public static CcClient getClient(LanteMexAskDetail d) {
		return d.client;
	}

	public static ProfileManager getProfileManager(LanteMexAskDetail d) {
		return d.profileManager;
	}

	/** The AgentState, which holds the send status and the server info. */
	public static AgentState getAgentState(LanteMexAskDetail d) {
		return d.agentState;
	}

	public static JSONObject getServerInfo(LanteMexAskDetail d) {
		return d.serverInfo;
	}

	public static int getCompanyId(LanteMexAskDetail d) {
		return d.targetedCompanyId;
	}

	public static MenuItem getActionMenuItem(LanteMexAskDetail d) {
		return d.sendMenuItem;
	}

	public static void setGettingPin(boolean value) {
		gettingPin = value;
	}

	public static PausableHandler getHandler() {
		return handler;
	}

	public static void showGatheringDialog(LanteMexAskDetail d) {
		d.showGatheringDialog();
	}

	/** Dismisses the progress dialog after a failed request; the handler then shows the error. */
	public static void onRequestError(LanteMexAskDetail d) {
		d.dismissGatheringDialog();
	}

	/** Starts sending the second part of the profile for the company and reference. */
	public static void sendSecondPart(LanteMexAskDetail d, int companyId, String refId) {
		d.startAskDetailThread(companyId, refId);
	}
}
