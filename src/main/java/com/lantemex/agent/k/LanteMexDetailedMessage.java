/*
 * Pages through the cached messages, with one fragment tab per JSON message object. It opens at a
 * position taken from the extras, either directly or by looking up a message id. The message shown
 * on opening is marked read in its cached JSON, and the newly read ids are collected. onPause
 * hands that set to AgentState and asks LanteMexMain to refresh. A new intent rebuilds the whole
 * pager. Back and up navigation can bring the user to LanteMexMain.
 */
package com.lantemex.agent.k;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.BaseDialogFragment;
import unnamed.DetailedMessagePageListener;
import unnamed.Logger;
import unnamed.TabPagerAdapter;

public class LanteMexDetailedMessage extends AgentActivity {

	private ActionBar actionBar;
	/**
	 * Index into messages, and so into the pager; it drives the page label and the visibility of
	 * the navigation buttons.
	 */
	private int position = 0;
	private JSONArray messages;
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TextView pagesText;
	private String ofText;
	private ImageButton newerButton;
	private ImageButton olderButton;

	private TextView newerText;
	private TextView olderText;	

	private AgentState agentState;
	/**
	 * Set only when a message goes from status "N" to read, so onPause stores the set only when
	 * something changed.
	 */
	private boolean needsSave = false;
	private HashSet markedReadIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("CCDetailedMessage", "onCreate");

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.kobocare_actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.android_app_name);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		setContentView(R.layout.detailed_message_holder);

		loadMessages(getIntent().getExtras(), savedInstanceState);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d("CCDetailedMessage", "onNewIntent");
		setIntent(intent);
		loadMessages(getIntent().getExtras(), null);
	}

	@Override
	public void onBackPressed() {
		// With the external extra, back opens LanteMexMain with openMessagesLocal and reorders an
		// existing instance to the front, rather than returning to whatever screen was below.
		boolean external = getIntent().getExtras().getBoolean("external");
		if (external) {
			Intent intent = new Intent(this, LanteMexMain.class);
			intent.putExtra("openMessagesLocal", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			this.finish();
		} else {
			super.onBackPressed();
		}
	}

	void loadMessages(Bundle extras, Bundle savedInstanceState) {
		agentState = AgentState.getInstance();		

		// Starts from the ids already stored in AgentState, so ids marked on earlier visits are
		// kept when the set is saved again.
		markedReadIds = agentState.getMarkedReadIds();
		if (markedReadIds == null) {
			markedReadIds = new HashSet();
		}

		ofText = " " + getResources().getString(R.string.of) + " ";

		// Prefs are loaded before the cached messages are read, so the list reflects stored state.
		agentState.loadPrefs(this);
		messages = agentState.getCachedMessages();		
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		// Each tab's bundle carries its own index and, when present, the show_rating extra. A
		// message that fails to parse is logged and gets no tab.
		for (int i = 0; i < messages.length(); i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			if (extras != null) {
				if (extras.keySet().contains("show_rating")) {
					Logger.d("CCDetailedMessage", "Show rating");
					bundle.putBoolean("show_rating", extras.getBoolean("show_rating"));
				}
			}
			try {
				pagerAdapter.addTab(
						messages.getJSONObject(i),
						"MSG",
						LanteMexDetailedMessageFragment.class,
						bundle);
			} catch (JSONException jex) {
				Logger.exception("CCDetailedMessage", jex);
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagesText = (TextView) findViewById(R.id.pages);
		newerButton = (ImageButton) findViewById(R.id.btnNewer);
		olderButton = (ImageButton) findViewById(R.id.btnOlder);

		newerText = (TextView) findViewById(R.id.newer);
		olderText = (TextView) findViewById(R.id.older);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new DetailedMessagePageListener(this));

		if (extras != null) {
			// The extras choose the position only on a fresh start: an explicit "position" beats
			// "msgId". On recreation, onRestoreInstanceState sets the position from the saved id
			// instead. When there are no extras, the previous position is kept.
			if (savedInstanceState==null) {
				if (extras.containsKey("position")) {
					position = extras.getInt("position");
				} else if (extras.containsKey("msgId")) {
					int messageId = extras.getInt("msgId");
					setPosition(messageId);
					boolean external = extras.getBoolean("external");
					if (external) {

						// Opening from outside clears all of this app's notifications; a failure
						// there is only logged.
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						try {
							notificationManager.cancelAll();
						} catch (Exception e) {
							Logger.w("CCDetailedMessage", "Exception cancelAll()"
									+ e.toString());
						}

					}
				}
			}
		}

		viewPager.setCurrentItem(position);

		try {
			// Only the message at the opening position is marked read here; a message that fails
			// to parse is logged and is neither marked nor sent.
			JSONObject messageObj = messages.getJSONObject(position);
			markAsRead(messageObj);
			try {
				LanteMexMessages.sendMessageToLauncher(this);
			} catch (Exception e) {
				Logger.d("CCDetailedMessage",
						"onMessageClicked sendMessageToVeloraLauncher"
								+ e.toString());
			}
		} catch (JSONException jex) {
			Logger.exception("CCDetailedMessage", jex);
		}

		// For example, position 2 of 5 messages shows "3 of 5", with the localized word for "of"
		// padded by spaces.
		pagesText.setText((position+1) + ofText + messages.length());
		updateNavButtons();
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if ((savedInstanceState != null) && (savedInstanceState.containsKey("msgid"))) {
			int messageId = savedInstanceState.getInt("msgid");
			setPosition(messageId);
			viewPager.setCurrentItem(position);
		}
	}

	private void setPosition(int messageID) {
		// Message ids map to their list index; an unknown id gives -1, which leaves the position
		// unchanged and shows an error dialog that cannot be cancelled.
		int index = agentState.getMessageIndex().get(messageID, -1);
		if (index >= 0) {
			position = index;
		}
		else {
			BaseDialogFragment df = BaseDialogFragment.createWithResId(R.string.error_message_not_found);
			df.setCancelable(false);
			df.show(getSupportFragmentManager(), "msg_not_found");
		}
	}

	private void updateNavButtons() {
		// Index 0 is the newest message. With 5 messages, position 0 shows only the older
		// controls, position 4 shows only the newer ones, and positions 1 to 3 show both. A single
		// message hides all four.
		if (messages.length() == 1) {
			newerButton.setVisibility(View.INVISIBLE);
			newerText.setVisibility(View.INVISIBLE);
			olderButton.setVisibility(View.INVISIBLE);
			olderText.setVisibility(View.INVISIBLE);
		}
		else if (position == 0) {
			newerButton.setVisibility(View.INVISIBLE);
			newerText.setVisibility(View.INVISIBLE);
			olderButton.setVisibility(View.VISIBLE);
			olderText.setVisibility(View.VISIBLE);
		} else if (position + 1 == messages.length()) {
			newerButton.setVisibility(View.VISIBLE);
			newerText.setVisibility(View.VISIBLE);
			olderButton.setVisibility(View.INVISIBLE);
			olderText.setVisibility(View.INVISIBLE);
		} else {
			newerButton.setVisibility(View.VISIBLE);
			newerText.setVisibility(View.VISIBLE);
			olderButton.setVisibility(View.VISIBLE);
			olderText.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.actionbar_sherlock_workaround, menu);
		return true;
	}

	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        Logger.d("CCDetailedMessage", "onSaveInstanceState");
			// The message id is saved instead of the index, so restoring finds the same message
			// through the id-to-index map.
			if (pagerAdapter.getCount() != 0) {
				JSONObject tag = (JSONObject) pagerAdapter.getTag(position);
				try {
					outState.putInt("msgid", tag.getInt("id"));
				} catch (JSONException jex) {
					Logger.exception("CCDetailedMessage", jex);
				}
			}

	    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				navigateUp();
				break;
			case R.id.btnMenuReply:
				Logger.d("CCDetailedMessage", "btnReply clicked");
				try {
					Intent intent = new Intent(LanteMexDetailedMessage.this, LanteMexSendMessage.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Reply opens the send screen for the current tab's message id, using
					// CLEAR_TOP.
					intent.putExtra("msg_id", ((JSONObject)pagerAdapter.getTag(position)).getInt("id"));
					startActivity(intent);
				} catch (JSONException jex) {
					Logger.exception("CCDetailedMessage", jex);
				}
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	public void onNewerClicked(View view) {
		// Newer means a lower pager index, so this steps back by one.
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		try {
			LanteMexMessages.sendMessageToLauncher(this);
		} catch (Exception e) {
			Logger.d("CCDetailedMessage",
					"onMessageClicked sendMessageToVeloraLauncher"
							+ e.toString());
		}
	}

	public void onOlderClicked(View view) {
		// Older means a higher pager index, so this steps forward by one.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		try {
			LanteMexMessages.sendMessageToLauncher(this);
		} catch (Exception e) {
			Logger.d("CCDetailedMessage",
					"onMessageClicked sendMessageToVeloraLauncher"
							+ e.toString());
		}
	}

	public void markAsRead(JSONObject msgObj) {
		int messageId;
		try {
			// Only status "N" counts as new, but the status is set to "R" in the cached object
			// either way.
			if (msgObj.optString("msgStatus","").equals("N")) { //If it is not previously read
				needsSave = true;
				messageId = msgObj.getInt("id");
				markedReadIds.add(messageId);
				String messageType = msgObj.getString("msgType");
				// A finished RECTXT offers no rating, so it gets no feedback request.
				if (("RECTXT".equals(messageType) && !"C".equals(msgObj.optString("msgActionStatus"))) || "RECFIX".equals(messageType)) {
					LanteMexRecomReceiver.schedule(this, messageId, msgObj.optString("companyName"));
				}
			}
			msgObj.put("msgStatus", "R");	
		} catch (JSONException jex) {
			Logger.exception("CCDetailedMessage", jex);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (needsSave) {
			
			// The refresh is requested before the marked ids are stored in AgentState, and the
			// flag is reset so a second pause does not save again.
			LanteMexMain.sendRefreshMessage();
			agentState.setMarkedReadIds(markedReadIds);
			needsSave = false;
		}
	}

	private void navigateUp() {
		finish();
		// Below API level 11, finishing is followed by explicitly starting LanteMexMain on tab
		// page 2.
		if (Build.VERSION.SDK_INT < 11) {
			Intent returnIntent = new Intent(this, LanteMexMain.class);
			returnIntent.putExtra("tabpage", 2);
			startActivity(returnIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results are passed to the fragment's static instance; any exception, including one
			// from a missing instance, is only logged.
			LanteMexDetailedMessageFragment.instance.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Logger.wtf("CCDetailedMessage", e);
		}
	}

	// Accessors for DetailedMessagePageListener.

	public static void setCurrentIndex(LanteMexDetailedMessage m, int index) {
		m.position = index;
	}

	public static int getCurrentIndex(LanteMexDetailedMessage m) {
		return m.position;
	}

	public static TextView getCounterView(LanteMexDetailedMessage m) {
		return m.pagesText;
	}

	public static String getCounterSeparator(LanteMexDetailedMessage m) {
		return m.ofText;
	}

	public static JSONArray getMessages(LanteMexDetailedMessage m) {
		return m.messages;
	}

	public static void refreshNavigation(LanteMexDetailedMessage m) {
		m.updateNavButtons();
	}

	/** Marks the message of a newly shown page as read. */
	public void showMessage(JSONObject message) {
		markAsRead(message);
	}
}
