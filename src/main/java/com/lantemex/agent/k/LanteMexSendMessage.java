/*
 * The reply screen: shows the title of the message being answered, found in the cache by the
 * msg_id extra, and a field for the reply. The send menu item hands the typed text to
 * SendMessageThread, which creates the reply on the server for the message's company and reference
 * number, adds it to the inbox and closes this screen. An unknown message id shows an error dialog
 * that cannot be cancelled; an empty reply is not sent.
 */
package com.lantemex.agent.k;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import org.json.JSONObject;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.BaseDialogFragment;
import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.SendMessageThread;

public class LanteMexSendMessage extends AgentActivity {

	/** The message answered; null when its id is not in the cache. */
	private JSONObject messageJson;
	private TextView bodyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("CCSendMessage", "onCreate");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.kobocare_actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.send_message);
		bodyText = (TextView) findViewById(R.id.txtReplyBody);

		AgentState agentState = AgentState.getInstance();
		int messageId = getIntent().getIntExtra("msg_id", -1);
		int index = -1;
		if (agentState.getMessageIndex() != null) {
			index = agentState.getMessageIndex().get(messageId, -1);
		}
		if (index >= 0) {
			messageJson = agentState.getCachedMessages().optJSONObject(index);
			((TextView) findViewById(R.id.txtReplyHeader)).setText(messageJson.optString("msgHeader"));
		} else {
			BaseDialogFragment df = BaseDialogFragment.createWithResId(R.string.error_message_not_found);
			df.setCancelable(false);
			df.show(getSupportFragmentManager(), "msg_not_found");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.send_msg, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.btnMenuSend:
				if (bodyText.getText().toString().trim().length() == 0) {
					DeviceUtil.showToastResId(this, R.string.error_very_descriptive, Toast.LENGTH_LONG);
				} else if (messageJson != null) {
					new SendMessageThread(this, getApplicationContext()).start();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public static JSONObject getMessageJson(LanteMexSendMessage s) {
		return s.messageJson;
	}

	public static TextView getBodyText(LanteMexSendMessage s) {
		return s.bodyText;
	}
}
