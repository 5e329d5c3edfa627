/*
 * The Messages tab: lists the cached support messages, newest first, with unread ones marked. With
 * nothing cached it fetches the first 50 from the server; pulling the list down refreshes it, the
 * More button pages in 50 older ones, and rows selected by their check boxes are deleted through an
 * action mode. A tap on a row opens LanteMexDetailedMessage at that message. The static methods let
 * other screens and worker threads fetch messages into the AgentState cache, redraw the list and
 * tell the launcher the unread count. The handler runs on the main looper.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.lantemex.agent.k.customControls.PullableListView;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdapterMessagesRunnable;
import unnamed.AdapterRefreshRunnable;
import unnamed.AddMessageRunnable;
import unnamed.AgentState;
import unnamed.CcClient;
import unnamed.DeleteMessagesThread;
import unnamed.Logger;
import unnamed.MessageActionModeCallback;
import unnamed.MessageSelectionListener;
import unnamed.MessagesAdapter;
import unnamed.MessagesLoadThread;
import unnamed.MessagesPullListener;
import unnamed.MessagesRefreshThread;
import unnamed.MoreButtonListener;
import unnamed.ProcessMessagesRunnable;
import unnamed.ReadMessagesThread;
import unnamed.UpdateMessagesRunnable;

public class LanteMexMessages extends SherlockFragment {

	/** Messages asked for per page. */
	public static final int PAGE_SIZE = 50;
	/** Broadcast that tells a listening launcher the number of unread messages (extra "count"). */
	public static final String LAUNCHER_ACTION = "com.lantemex.agent.UNREAD_MESSAGES";

	/** The tab whose view exists, or null. */
	public static LanteMexMessages instance;
	/**
	 * Bound to the main looper, because the class may first load on a worker thread; everything
	 * posted here touches views.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/** Static, so worker threads and other screens reach the list of the current tab. */
	private static MessagesAdapter adapter;

	private AgentState agentState;
	private CcClient client;
	private PullableListView pullView;
	private TextView statusText;
	private View statusContainer;
	private View moreButton;
	private View progressView;
	private View noMoreMessagesView;
	private ActionMode actionMode;
	private ActionMode.Callback actionModeCallback = new MessageActionModeCallback(this);
	/** Search text and filter of the list; nothing sets them, so the whole list shows. */
	private String query;
	private String messageFilter;

	public LanteMexMessages() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d("CCMessages", "onCreateView");
		instance = this;
		agentState = AgentState.getInstance();
		client = agentState.getServerClient();

		View view = inflater.inflate(R.layout.messages_tab, container, false);
		pullView = (PullableListView) view.findViewById(R.id.messagesList);
		statusContainer = inflater.inflate(R.layout.messages_header, pullView, false);
		statusText = (TextView) statusContainer.findViewById(R.id.statusText);
		View footer = inflater.inflate(R.layout.messages_footer, pullView, false);
		moreButton = footer.findViewById(R.id.btnMore);
		progressView = footer.findViewById(R.id.messagesProgress);
		noMoreMessagesView = footer.findViewById(R.id.noMoreMessages);
		pullView.addHeaderView(statusContainer, null, false);
		pullView.addFooterView(footer, null, false);

		adapter = new MessagesAdapter(getActivity(), new MessageSelectionListener(this));
		adapter.setMessages(agentState.getCachedMessages());
		pullView.setAdapter(adapter);
		pullView.setOnPullListener(new MessagesPullListener(this));
		moreButton.setOnClickListener(new MoreButtonListener(this));

		progressView.setVisibility(View.VISIBLE);
		new MessagesLoadThread(this).start();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The detail screen marks messages read in the cached objects, and start-up may have
		// loaded or fetched a new cache meanwhile.
		adapter.setMessages(agentState.getCachedMessages());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (actionMode != null) {
			actionMode.finish();
		}
		instance = null;
	}

	/** Opens the clicked row's message; the row carries its list position as tag. */
	public void onMessageClicked(View view) {
		Intent intent = new Intent(getActivity(), LanteMexDetailedMessage.class);
		intent.putExtra("position", ((Integer) view.getTag()).intValue());
		startActivity(intent);
		try {
			sendMessageToLauncher(getActivity());
		} catch (Exception e) {
			Logger.warn("CCMessages", "onMessageClicked sendMessageToLauncher exception" + e.toString());
		}
	}

	/**
	 * Removes the selected messages from the cache and the list, then deletes them on the server
	 * and saves the list on a worker thread.
	 */
	public void deleteSelectedMessages() {
		JSONArray cached = agentState.getCachedMessages();
		JSONArray kept = new JSONArray();
		JSONArray removed = new JSONArray();
		SparseIntArray index = new SparseIntArray();
		for (int i = 0; cached != null && i < cached.length(); i++) {
			JSONObject message = cached.optJSONObject(i);
			if (adapter.isSelected(message)) {
				removed.put(message);
			} else {
				index.put(message.optInt("id"), kept.length());
				kept.put(message);
			}
		}
		agentState.setCachedMessages(kept, index);
		adapter.setMessages(kept);
		new DeleteMessagesThread(this, removed).start();
	}

	/** After a pull or background refresh: shows the cache again and updates the unread badge. */
	public void onRefreshDone(Activity activity) {
		adapter.setMessages(agentState.getCachedMessages());
		moreButton.setVisibility(agentState.hasMoreMessages() ? View.VISIBLE : View.GONE);
		LanteMexMain.sendRefreshMessage();
	}

	// Fetching into the cache. All of these run the network call on the calling thread.

	/**
	 * Fetches count messages from offset into the cache: offset 0 replaces the cache, a later
	 * offset keeps the messages before it. Messages read here but not yet reported stay read.
	 * Returns false on any failure, leaving the cache as it was.
	 */
	private static synchronized boolean fetchPage(int offset, int count) {
		AgentState state = AgentState.getInstance();
		try {
			JSONObject reply = state.getServerClient().getMessages(offset, count);
			JSONArray page = reply.getJSONArray("messages");
			JSONArray cached = state.getCachedMessages();
			HashSet readIds = state.getMarkedReadIds();
			JSONArray all = new JSONArray();
			for (int i = 0; cached != null && i < offset && i < cached.length(); i++) {
				all.put(cached.get(i));
			}
			for (int i = 0; i < page.length(); i++) {
				JSONObject message = page.getJSONObject(i);
				if (readIds != null && readIds.contains(message.getInt("id"))) {
					message.put("msgStatus", "R");
				}
				all.put(message);
			}
			SparseIntArray index = new SparseIntArray();
			for (int i = 0; i < all.length(); i++) {
				index.put(all.getJSONObject(i).getInt("id"), i);
			}
			state.setMoreMessages(reply.optBoolean("more"));
			// Run here rather than posted, so a caller can read the new index right away.
			new ProcessMessagesRunnable(state, all, index).run();
			if (adapter != null) {
				handler.post(new AdapterMessagesRunnable(all));
			}
			return true;
		} catch (Exception e) {
			Logger.error("CCMessages", e);
			return false;
		}
	}

	/** Fetches the newest messages, as many as are cached but at least one page. */
	private static boolean fetchLatest() {
		JSONArray cached = AgentState.getInstance().getCachedMessages();
		return fetchPage(0, Math.max(PAGE_SIZE, cached == null ? 0 : cached.length()));
	}

	/** Loads a page for the tab; false when the server could not be reached. */
	public static boolean fetchMessages(LanteMexMessages m, int offset, int count, boolean force) {
		return fetchPage(offset, count);
	}

	/** Fetches the newest messages into the cache before returning (push notifications). */
	public static void fetchMessages(Context context) {
		fetchLatest();
	}

	public static void loadMessages(Context context) {
		fetchLatest();
	}

	public static void reloadMessages(Context context) {
		fetchLatest();
	}

	/** Fetches new messages on every return to the main screen, then updates the unread badge. */
	public static void syncMessages() {
		if (fetchLatest()) {
			LanteMexMain.sendRefreshMessage();
		}
	}

	/** Fetches into the cache and redraws the list; from the UI thread on a new thread. */
	public static void refresh(final Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			fetchLatest();
			refreshMessageList(null);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					refresh(context);
				}
			}).start();
		}
	}

	/** The forced refresh of a pull; true when the server answered. */
	public static boolean refreshFromServer(LanteMexMessages m) {
		return fetchLatest();
	}

	public static void refreshMessages(LanteMexMessages m, boolean force, Activity activity) {
		new MessagesRefreshThread(m, activity, force).start();
	}

	/** A refresh without the pull bar; without a tab only the cache is fetched (worker thread). */
	public static void refreshMessages(Activity activity) {
		if (instance != null) {
			refreshMessages(instance, false, activity);
		} else {
			fetchLatest();
		}
	}

	public static void initialize() {
		// Loading the class here, on the splash worker, creates the main-looper handler before any
		// screen needs it.
	}

	// Redrawing the list and the unread state.

	/** Shows the cached messages in the list. */
	public static void refreshMessageList(Activity activity) {
		handler.post(new UpdateMessagesRunnable(AgentState.getInstance().getCachedMessages()));
	}

	public static void updateMessages(JSONArray messages) {
		if (adapter != null) {
			adapter.setMessages(messages);
		}
	}

	public static void notifyChanged(Activity activity) {
		if (instance != null) {
			handler.post(new AdapterRefreshRunnable(instance));
		}
	}

	public static void updateUnreadCount(Context context) {
		LanteMexMain.sendRefreshMessage();
		sendMessageToLauncher(context);
	}

	/**
	 * Appends count of the given messages to the cache and the list (on the UI thread); with save,
	 * the cache is then stored again with its index.
	 */
	public static void addMessages(Context context, JSONArray messages, int count, boolean save) {
		AgentState state = AgentState.getInstance();
		if (state.getCachedMessages() == null || state.getMessageIndex() == null) {
			state.setCachedMessages(new JSONArray(), new SparseIntArray());
		}
		JSONArray cached = state.getCachedMessages();
		SparseIntArray index = state.getMessageIndex();
		for (int i = 0; i < count && i < messages.length(); i++) {
			JSONObject message = messages.optJSONObject(i);
			index.put(message.optInt("id"), cached.length() + i);
			handler.post(new AddMessageRunnable(cached, message));
		}
		if (save) {
			handler.post(new ProcessMessagesRunnable(state, cached, index));
		}
	}

	/** Closes the reply screen once its message is sent (called from its worker thread). */
	public static void closeSendMessage(final LanteMexSendMessage screen) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				screen.finish();
			}
		});
	}

	/** Sends the number of unread incoming messages to the launcher. */
	public static void sendMessageToLauncher(Context context) {
		JSONArray messages = AgentState.getInstance().getCachedMessages();
		int unread = 0;
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject message = messages.optJSONObject(i);
			if (message != null && message.optInt("msgDirection") != 2 && "N".equals(message.optString("msgStatus"))) {
				unread++;
			}
		}
		Intent intent = new Intent(LAUNCHER_ACTION);
		intent.putExtra("count", unread);
		context.sendBroadcast(intent);
	}

	public static void clearNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** Reports every message as read to the server. */
	public static void markMessagesRead(Activity activity) {
		new ReadMessagesThread(instance, activity).start();
	}

	// Accessors for the list's listeners, runnables and threads.

	public static Handler getHandler() {
		return handler;
	}

	public static MessagesAdapter getAdapter(LanteMexMessages m) {
		return adapter;
	}

	public static MessagesAdapter getAdapter() {
		return adapter;
	}

	public static PullableListView getPullView(LanteMexMessages m) {
		return m.pullView;
	}

	public static ActionMode getActionMode(LanteMexMessages m) {
		return m.actionMode;
	}

	public static void setActionMode(LanteMexMessages m, ActionMode mode) {
		m.actionMode = mode;
	}

	public static ActionMode.Callback getActionModeCallback(LanteMexMessages m) {
		return m.actionModeCallback;
	}

	public static TextView getStatusText(LanteMexMessages m) {
		return m.statusText;
	}

	public static View getStatusContainer(LanteMexMessages m) {
		return m.statusContainer;
	}

	public static void stopRefreshSpinner(LanteMexMessages m) {
		m.progressView.setVisibility(View.GONE);
	}

	public static AgentState getAgentState(LanteMexMessages m) {
		return m.agentState;
	}

	public static CcClient getClient(LanteMexMessages m) {
		return m.client;
	}

	public static String getQuery(LanteMexMessages m) {
		return m.query;
	}

	public static String getMessageFilter(LanteMexMessages m) {
		return m.messageFilter;
	}

	/** The shown list, which is the cache. */
	public static JSONArray getMessages(LanteMexMessages m) {
		return m.agentState.getCachedMessages();
	}

	/** The id to position index of the shown list. */
	public static SparseIntArray getMessageIndex(LanteMexMessages m) {
		return m.agentState.getMessageIndex();
	}

	public static View getMoreButton(LanteMexMessages m) {
		return m.moreButton;
	}

	public static View getProgressView(LanteMexMessages m) {
		return m.progressView;
	}

	public static View getNoMoreMessagesView(LanteMexMessages m) {
		return m.noMoreMessagesView;
	}
}
