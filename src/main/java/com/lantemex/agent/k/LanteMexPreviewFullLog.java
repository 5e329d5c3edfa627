/*
 * Sends a full diagnostic log for one message. It reads companyId, msgId, ref and companyName from
 * the launching intent, checks them, then shows a sending dialog and starts FullLogSendThread at
 * once (not again when the screen is recreated). The static logController is bound to this
 * activity in onResume, paused in onPause and unbound in onDestroy, and dialog dismissal goes
 * through it. openFinalScreen starts FullLogStatusThread, opens the final screen and finishes this
 * activity.
 */
package com.lantemex.agent.k;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.CcClient;
import unnamed.DialogActionHandler;
import unnamed.FullLogConnectThread;
import unnamed.FullLogSendThread;
import unnamed.Logger;
import unnamed.PausableHandler;
import unnamed.ProgressFragment;
import unnamed.FullLogStatusThread;

public class LanteMexPreviewFullLog extends AgentActivity
{
	// Class Attributes
	private CcClient client;
	private String refId;
	private String companyName = "";
	/**
	 * A value of -1 marks an id not yet supplied; readArguments uses the current values as getInt
	 * defaults.
	 */
	private int companyId = -1;
	private int msgId = -1;
	private ProgressBar loadingBar;
	/**
	 * Kept across recreation through onSaveInstanceState and restored in onCreate.
	 */
	private String allLogsText;

	private static PausableHandler logController = new DialogActionHandler(); // Handler to handle tasks once controller is ready
	private ActionBar actionBar;

	/**
	 * Static accessors that take the activity and hand out its arguments and client.
	 */
	public static int getCompanyId(LanteMexPreviewFullLog o) {
		return o.companyId;
	}	

	public static CcClient getClient(LanteMexPreviewFullLog o) {
		return o.client;
	}	

	public static String getRefId(LanteMexPreviewFullLog o) {
		return o.refId;
	}	

	public static int getMsgId(LanteMexPreviewFullLog o) {
		return o.msgId;
	}	

	public static PausableHandler getLogController() {
		return logController;
	}	

	// Main Activity Stuff
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.d("CCLog", "onCreate()");

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.Log);

		setContentView(R.layout.preview_full_log);		

		loadingBar = (ProgressBar)findViewById(R.id.pbLoading);

		if (savedInstanceState != null && savedInstanceState.containsKey("allLogs"))
		{
			allLogsText = savedInstanceState.getString("allLogs");
		}

		// Bad or missing extras are logged rather than crashing, which leaves the screen open with
		// nothing sent. A recreated screen (after a rotation) reads them again but starts no second
		// send: the first one still reports through logController.
		try{
			readArguments(getIntent().getExtras(), savedInstanceState == null);
		}catch(Exception e){
			Logger.logException("CCLog", e);
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Logger.d("CCLog", "onNewIntent()");
		setIntent(intent);

		try
		{
			readArguments(getIntent().getExtras(), true);
		}catch(Exception e){
			Logger.logException("CCLog", e);
		}
	}

	private void readArguments(final Bundle extras, boolean send)
	{	
		// The server client is fetched again on every call.
		client = AgentState.getInstance().getServerClient();

		// Required inputs 
		companyId = extras.getInt("companyId", companyId);
		// Defaults are the current field values, so a later intent lacking companyId or msgId
		// keeps the earlier value; on first use, a missing id stays -1 and fails the check below.
		msgId = extras.getInt("msgId", msgId);
		refId = extras.getString("ref");
		companyName = extras.getString("companyName");

		// Only null strings or an id still at -1 fail; the exception is caught and logged by both
		// callers.
		if (companyId == -1 || msgId == -1 || refId == null || companyName == null )
			throw new NullPointerException("Invalid/missing arguments to activity. " +
					"Given: companyId=" + companyId + " msgId=" + msgId + " " +
					"refId=" + refId + " companyName=" + companyName);

		// Sending starts automatically below (unless send is false), under the modal sending dialog;
		// Proceed and Cancel stay in the layout so that after a failed send the user can retry or leave.
		if (send)
			startSendingLogs();

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putString("allLogs", allLogsText);		
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}	

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.d("CCLog", "onResume");
		logController.setActivity(this);
		logController.resume();
	}	

	@Override
	public void onPause()
	{
		super.onPause();
		Logger.d("CCLog", "onPause");
		logController.pause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Logger.d("CCLog", "onStop");
	}	

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		Logger.d("CCLog", "onDestroy");
		logController.setActivity(null);
	}	

	// Functionality
	public void onProceedClicked(View proceed)
	{

		// Disabling the button before FullLogConnectThread starts keeps repeated taps from
		// starting a second thread; the button itself is passed to the thread.
		proceed.setEnabled(false);
		proceed.setClickable(false);

		Logger.d("CCLog", "Attempting to send logs...");
		System.gc();

		showSendingDialog();
		FullLogConnectThread connectThread = new FullLogConnectThread(this, proceed);
		connectThread.start();
	}

	public void startSendingLogs() {
		Logger.d("CCLog", "Attempting to send logs...");
		System.gc();

		showSendingDialog();
		FullLogSendThread sendThread = new FullLogSendThread(this);
		sendThread.start();
	}

	public void openFinalScreen() {
		FullLogStatusThread statusThread = new FullLogStatusThread(this);
		statusThread.start();

		// scntype 4 is passed to the final screen. The sending dialog is then dismissed and this
		// activity finished, while the already started FullLogStatusThread keeps running.
		Intent startScreen = new Intent(LanteMexPreviewFullLog.this, LanteMexFinalScreen.class);
		startScreen.putExtra("scntype", 4);
		startActivity(startScreen);
		dismissSendingDialog();
		finish();

	}


	public void showSendingDialog()
	{
		ProgressFragment.newInstance(R.string.sending).show(getSupportFragmentManager(), "pbar");
	}

	public void dismissSendingDialog() {
		// Message 3, with obj pbar (the tag showSendingDialog used), asks the controller to remove
		// that dialog.
		Message msg = logController.obtainMessage(DialogActionHandler.MSG_DISMISS_DIALOG_WITH_TAG, "pbar");
		logController.sendMessage(msg);
	}

	public void cancel(View cancel)
	{
		finish();
	}
}
