/*
 * The new support ticket screen. The user types a message and taps send: when no profile send is
 * running and the last one is at least 60 seconds old, LoadCategoriesThread fetches the company's
 * profile categories and opens LanteMexProfile in selection mode 3. When that screen returns result
 * 1, onResume shows the progress dialog and starts SendNewMessageThread, which sends the message and
 * the first profile part; the second part and the location follow through RetrySendThread. Errors
 * come back as message 1 to the static handler, which is attached to the screen only while
 * it is resumed. gettingPin and the handler are static, so they survive the screen being recreated.
 */
package com.lantemex.agent.k;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.CcClient;
import unnamed.DeviceUtil;
import unnamed.LoadCategoriesThread;
import unnamed.Logger;
import unnamed.NewMessageErrorHandler;
import unnamed.PausableHandler;
import unnamed.ProfileManager;
import unnamed.ProgressFragment;
import unnamed.RetrySendThread;
import unnamed.SendNewMessageThread;
import unnamed.ShowNewMessageProgressRunnable;

public class LanteMexSendNewMessage extends AgentActivity {

	private AgentState agentState;
	private CcClient client;
	private ProfileManager profileManager;
	private TextView bodyText;
	private MenuItem sendMenuItem = null;
	private int targetedCompanyId = 0;
	/** The categories reply (companyId, ref, categories) the message is sent with. */
	private JSONObject pendingResponse;
	private boolean showDialogOnResume = false;

	/** While true, the send menu item shows a progress bar instead of its icon. */
	private static boolean gettingPin = false;
	private static PausableHandler handler = new NewMessageErrorHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("CCSendNewMessage", "onCreate");

		agentState = AgentState.getInstance();
		client = agentState.getServerClient();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.send_new_message);
		bodyText = (TextView) findViewById(R.id.txtNewMessage);

		targetedCompanyId = getResources().getInteger(R.integer.targeted_company_id);
		if (targetedCompanyId == 0) {
			DeviceUtil.showToastResId(this, R.string.error_very_descriptive, Toast.LENGTH_LONG);
			finish();
		}

		// After recreation the categories reply is taken back from AgentState, which stored it.
		if (savedInstanceState != null) {
			agentState.setProfileSendState(savedInstanceState.getInt("sendingProfileStatus", agentState.getProfileSendState()));
			gettingPin = savedInstanceState.getBoolean("isGettingPin", gettingPin);
			pendingResponse = agentState.getServerInfo();
		}

		profileManager = new ProfileManager(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("CCSendNewMessage", "onResume");

		// Set by onActivityResult, so the send starts once, with the screen in front.
		if (showDialogOnResume) {
			showDialogOnResume = false;
			runOnUiThread(new ShowNewMessageProgressRunnable(this));
			new SendNewMessageThread(this, this).start();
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

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("sendingProfileStatus", agentState.getProfileSendState());
		savedInstanceState.putBoolean("isGettingPin", gettingPin);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.send_msg, menu);
		sendMenuItem = menu.findItem(R.id.btnMenuSend);
		if (sendMenuItem != null && gettingPin) {
			sendMenuItem.setActionView(R.layout.action_bar_progress_bar);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.btnMenuSend:
				// Same rule as the ask screen: no send running and the last one 60 s ago or more.
				if ((agentState.getProfileSendState() == 0) && (agentState.getElapsedTime() >= 60000L)) {
					gettingPin = true;
					new LoadCategoriesThread(this, this).start();
				} else {
					DeviceUtil.showToastResId(this, R.string.profile_already_sending_error, Toast.LENGTH_LONG);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("CCSendNewMessage", "onActivityResult");
		if (requestCode == 1 && resultCode == 1) {
			showDialogOnResume = true;
		}
	}

	// Accessors and steps for the worker threads and runnables of the send.

	public static JSONObject getPendingResponse(LanteMexSendNewMessage a) {
		return a.pendingResponse;
	}

	public static void setPendingResponse(LanteMexSendNewMessage a, JSONObject response) {
		a.pendingResponse = response;
	}

	/** The server client. */
	public static CcClient getClient(LanteMexSendNewMessage a) {
		return a.client;
	}

	public static ProfileManager getProfileManager(LanteMexSendNewMessage a) {
		return a.profileManager;
	}

	/** The AgentState, which holds the send status. */
	public static AgentState getSession(LanteMexSendNewMessage a) {
		return a.agentState;
	}

	public static int getCompanyId(LanteMexSendNewMessage a) {
		return a.targetedCompanyId;
	}

	public static TextView getBodyText(LanteMexSendNewMessage a) {
		return a.bodyText;
	}

	public static MenuItem getSendMenuItem(LanteMexSendNewMessage a) {
		return a.sendMenuItem;
	}

	public static void setGettingPin(boolean value) {
		gettingPin = value;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void showProgress(LanteMexSendNewMessage a) {
		ProgressFragment.newInstance(R.string.gathering_data).show(a.getSupportFragmentManager(), "pbar");
	}

	/** Dismisses the progress dialog; may run on a worker thread or after the state is saved. */
	public static void hideProgressDialog(LanteMexSendNewMessage a) {
		try {
			DialogFragment df = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pbar");
			if (df != null) {
				df.dismissAllowingStateLoss();
			}
		} catch (Exception e) {
			Logger.logException("CCSendNewMessage", e);
		}
	}

	/** Puts the message the server created into the inbox. */
	public static void showReturnedData(LanteMexSendNewMessage a, JSONObject message, LanteMexMain main) {
		if (message != null) {
			JSONArray array = new JSONArray();
			array.put(message);
			LanteMexMessages.addMessages(a, array, 1, true);
		}
	}

	/** Sends the second profile part and then the location on a worker thread. */
	public static void startSendingOf(LanteMexSendNewMessage a, int companyId, String refId) {
		new RetrySendThread(a, companyId, refId).start();
	}
}
