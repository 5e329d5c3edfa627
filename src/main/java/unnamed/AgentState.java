/*
 * The session: one process-wide holder of the app's state, created by LanteMexApplication. It
 * keeps the application context, binds the service for the activities (counting them) and tells
 * the state listener when the service connects or connectivity changes. It persists in the app's
 * SharedPreferences the EULA flag, opt-out, prime account, server token, push id and its pending
 * flag, the cached messages (their id index is rebuilt), marked-read ids, the last question, class
 * and answer, the last ref id and start time; the send stage is kept in memory only. It holds the
 * server URL setting (resource server_url, preference override), the one CcClient, the shell
 * runner, the timeout holder, the recommendation caches and their refresh flags, and scratch
 * values the fixes share.
 * Members are called from worker threads, so they are synchronized or volatile.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import com.lantemex.agent.k.LanteMexApplication;
import com.lantemex.agent.k.LanteMexService;
import com.lantemex.agent.k.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentState {

	private static final String TAG = "CCAgentState";

	/** Preference key that overrides the server_url resource (tests point it at 127.0.0.1). */
	public static final String SERVER_URL_KEY = "server_url";

	private static final String KEY_EULA = "eula_accepted";
	private static final String KEY_OPT_OUT = "optout";
	private static final String KEY_PRIME_ACCOUNT = "prime_account";
	private static final String KEY_PRIME_ACCOUNT_TYPE = "prime_account_type";
	private static final String KEY_TOKEN = "deviceToken";
	private static final String KEY_REGISTERED_URL = "registered_server_url";
	private static final String KEY_PUSH_ID = "registration_id";
	private static final String KEY_PUSH_PENDING = "registration_id_pending";
	private static final String KEY_MESSAGES = "cached_messages";
	private static final String KEY_READ_IDS = "marked_read_ids";
	private static final String KEY_QUESTION = "last_question";
	private static final String KEY_QUESTION_CLASS = "last_question_class";
	private static final String KEY_ANSWER = "last_answer";
	private static final String KEY_REF_ID = "last_ref_id";
	private static final String KEY_START_TIME = "start_time";

	private static volatile AgentState instance;

	private volatile Context context;
	private volatile LanteMexApplication app;
	private final SharedPreferences prefs;
	private int bindCount;
	private volatile LanteMexService service;
	private volatile boolean serviceBound;
	private volatile OnStateChangedListener stateListener;

	private CcClient serverClient;
	private ShellRunner shell;
	private ConnectionTimeout connectionTimeout;
	private ProfileManager profileManager;
	private final Random random = new Random();

	private volatile boolean eulaAccepted;
	private volatile boolean phoneRegFailed;
	private HashMap<String, String> deviceInfo = new HashMap<String, String>();

	private JSONArray cachedMessages;
	private SparseIntArray messageIndex;
	private HashSet markedReadIds;
	private volatile boolean newMessages;
	private volatile boolean moreMessages;
	private volatile boolean busy;
	private volatile int maxCachedMessages = 100;

	private volatile int profileSendState;
	private volatile long startTime;
	private volatile String lastRefId = "";
	private JSONObject serverInfo;
	private volatile String companyName;
	private volatile String lastQuestion;
	private volatile String lastQuestionClass;
	private volatile String lastAnswer;

	private ArrayList tutorials;
	private ArrayList promos;
	private ArrayList fixes;
	private volatile boolean refreshingTutorials;
	private volatile boolean refreshingPromotions;
	private volatile boolean refreshingFixes;

	/** Scratch values the fixes share (e.g. an app's cache size before clearing, by title). */
	public final HashMap<Object, Object> extras = new HashMap<Object, Object>();
	private volatile boolean packageSizeReady;
	private HashMap fixActionIds;

	AgentState(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		loadState();
		loadMessages();
	}

	// ---- singleton, context, service binding ----

	/** Creates the single instance for this application context; a call with the same context keeps it. */
	public static synchronized void initialize(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new AgentState(appContext);
		}
	}

	/** Drops the instance and makes a fresh one over the given context (a test's new application). */
	public static synchronized void reset(Context context) {
		instance = null;
		initialize(context);
		if (context instanceof LanteMexApplication) {
			instance.setApp((LanteMexApplication) context);
		}
	}

	public static AgentState getInstance() {
		return instance;
	}

	public void setApplicationContext(Context context) {
		this.context = context;
	}

	public Context getApplicationContext() {
		return context;
	}

	public void setApp(LanteMexApplication app) {
		this.app = app;
	}

	/** Called by every activity's onCreate: binds the service for the first one. */
	public synchronized void bindService() {
		bindCount++;
		if (bindCount == 1 && app != null) {
			app.bindToService();
		}
	}

	/** Called by every finishing activity: unbinds the service after the last one. */
	public synchronized void unbindService() {
		if (bindCount == 0) {
			return;
		}
		bindCount--;
		if (bindCount == 0 && app != null) {
			app.unbindFromService();
		}
	}

	public void setService(LanteMexService service) {
		this.service = service;
	}

	/** Stores the flag; on connect the state listener is told whether the network is up. */
	public void setServiceBound(boolean bound) {
		this.serviceBound = bound;
		if (bound) {
			notifyStateChanged(DeviceUtil.isNetworkConnected(context));
		}
	}

	/** Stores the listener; when the service is already bound (the splash bound it) it is told at once. */
	public void setStateListener(OnStateChangedListener listener) {
		this.stateListener = listener;
		if (serviceBound) {
			notifyStateChanged(DeviceUtil.isNetworkConnected(context));
		}
	}

	/** Tells the state listener (the main screen's on-connect work) whether the app is connected. */
	public void notifyStateChanged(boolean connected) {
		OnStateChangedListener listener = stateListener;
		if (listener != null) {
			listener.onStateChanged(connected);
		}
	}

	// ---- start-up, persistence ----

	/** One-time set-up at the splash: the server client, the command runners, the shared objects. */
	public void setUp() {
		getServerClient();
		getShell();
		getConnectionTimeout();
	}

	private synchronized void loadState() {
		eulaAccepted = prefs.getBoolean(KEY_EULA, false);
		lastQuestion = prefs.getString(KEY_QUESTION, null);
		lastQuestionClass = prefs.getString(KEY_QUESTION_CLASS, null);
		lastAnswer = prefs.getString(KEY_ANSWER, null);
		lastRefId = prefs.getString(KEY_REF_ID, "");
		startTime = prefs.getLong(KEY_START_TIME, 0);
		String ids = prefs.getString(KEY_READ_IDS, null);
		markedReadIds = null;
		if (ids != null) {
			try {
				JSONArray array = new JSONArray(ids);
				markedReadIds = new HashSet();
				for (int i = 0; i < array.length(); i++) {
					markedReadIds.add(array.getInt(i));
				}
			} catch (JSONException e) {
				Logger.logException(TAG, e);
			}
		}
	}

	/** Reads the persisted messages unless messages are already held (newer than the last commit). */
	private synchronized void loadMessages() {
		String text = prefs.getString(KEY_MESSAGES, null);
		if (text == null || cachedMessages != null) {
			return;
		}
		try {
			JSONArray messages = new JSONArray(text);
			SparseIntArray index = new SparseIntArray();
			for (int i = 0; i < messages.length(); i++) {
				index.put(messages.getJSONObject(i).getInt("id"), i);
			}
			cachedMessages = messages;
			messageIndex = index;
		} catch (JSONException e) {
			Logger.logException(TAG, e);
		}
	}

	/** Loads the persisted cached messages and their index when none are held. */
	public void loadPrefs(Context context) {
		loadMessages();
	}

	/** Persists the EULA flag. */
	public void save() {
		prefs.edit().putBoolean(KEY_EULA, eulaAccepted).commit();
	}

	/** Persists the state kept in memory: the EULA flag and the cached messages (at most the cap). */
	public synchronized void commit() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_EULA, eulaAccepted);
		if (cachedMessages == null) {
			editor.remove(KEY_MESSAGES);
		} else {
			JSONArray kept = new JSONArray();
			for (int i = 0; i < cachedMessages.length() && i < maxCachedMessages; i++) {
				kept.put(cachedMessages.opt(i));
			}
			editor.putString(KEY_MESSAGES, kept.toString());
		}
		editor.commit();
	}

	public SharedPreferences getSharedPreferences() {
		return prefs;
	}

	public SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public boolean isEulaAccepted() {
		return eulaAccepted;
	}

	public void setAgreed(boolean agreed) {
		eulaAccepted = agreed;
	}

	/** The key-to-label dictionary of the device info. */
	public synchronized HashMap<String, String> getDeviceInfo() {
		return deviceInfo;
	}

	public synchronized void setDeviceInfo(HashMap<String, String> info) {
		deviceInfo = info != null ? info : new HashMap<String, String>();
	}

	/** Asks the server for the newest version: true when it is newer than the installed one. */
	public boolean checkForUpdate() throws NetworkException {
		return getServerClient().getNewestVersion() > CcClient.getVersionCode(context);
	}

	// ---- server URL ----

	/** The server's base URL, ending in "/": the server_url preference, else the resource. */
	public String getServerUrl() {
		String url = prefs.getString(SERVER_URL_KEY, null);
		if (url == null || url.length() == 0) {
			url = context.getString(R.string.server_url);
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/** True when the server URL setting differs from the one the device registered with. */
	public boolean hasServerChanged() {
		String registered = prefs.getString(KEY_REGISTERED_URL, null);
		return registered != null && !registered.equals(getServerUrl());
	}

	/** Accepts the configured server URL as the one the registration belongs to. */
	public void applyServerUrl() {
		prefs.edit().putString(KEY_REGISTERED_URL, getServerUrl()).commit();
	}

	/** Drops the server registration (token and its URL) before registering with a new server. */
	public void clearCachedRegistration() {
		prefs.edit().remove(KEY_TOKEN).remove(KEY_REGISTERED_URL).commit();
	}

	// ---- registration, push, opt-out, account ----

	public String getRegistrationId() {
		return prefs.getString(KEY_PUSH_ID, "");
	}

	/**
	 * Asks the push service for a registration id; the id arrives in GcmBroadcastReceiver. When the
	 * service cannot be reached the phone-registration failure flag is set.
	 */
	public void registerGcm() {
		try {
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.setPackage("com.google.android.gsf");
			intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
			intent.putExtra("sender", context.getString(R.string.gcm_sender_id));
			if (context.startService(intent) == null) {
				Logger.w(TAG, "push service not available");
				phoneRegFailed = true;
			}
		} catch (RuntimeException e) {
			Logger.logException(TAG, e);
			phoneRegFailed = true;
		}
	}

	/** Stores the push registration id and marks it to be sent to the server. */
	public void saveRegistration(Context context, String regId) {
		prefs.edit().putString(KEY_PUSH_ID, regId).putBoolean(KEY_PUSH_PENDING, true).commit();
	}

	public boolean isGcmSentPending() {
		return prefs.getBoolean(KEY_PUSH_PENDING, false);
	}

	/** Sends the stored push id to the server (once the device has a token); failures are logged. */
	public void sendGcmToServer() {
		if (getAccountToken().length() == 0) {
			return;
		}
		try {
			getServerClient().sendPushId(getRegistrationId());
			prefs.edit().putBoolean(KEY_PUSH_PENDING, false).commit();
		} catch (ProfileException e) {
			Logger.logException(TAG, e);
		}
	}

	/** The token the server handed out at registration, "" when none. */
	public String getAccountToken() {
		return prefs.getString(KEY_TOKEN, "");
	}

	/** Starts and returns a thread that registers the device with the server and stores the token. */
	public Thread startRegistrationThread() {
		Thread thread = new RegistrationWorker(this);
		thread.start();
		return thread;
	}

	/** Registers the device with the server; the token and the server URL are stored. */
	private static class RegistrationWorker extends Thread {
		final AgentState state;

		RegistrationWorker(AgentState state) {
			this.state = state;
		}

		@Override
		public void run() {
			try {
				String token = state.getServerClient().registerDevice();
				SharedPreferences.Editor editor = state.prefs.edit().putString(KEY_TOKEN, token)
						.putString(KEY_REGISTERED_URL, state.getServerUrl());
				// A push id obtained before goes to the server again under the new token.
				if (state.getRegistrationId().length() != 0) {
					editor.putBoolean(KEY_PUSH_PENDING, true);
				}
				editor.commit();
				Logger.d(TAG, "registered with the server");
			} catch (ProfileException e) {
				Logger.logException(TAG, e);
			}
		}
	}

	/** Forgets the server registration (after an account change); the next connect registers again. */
	public void clearRegistration() {
		prefs.edit().remove(KEY_TOKEN).commit();
	}

	public boolean isPhoneRegOk() {
		return !phoneRegFailed;
	}

	public void clearPhoneRegFailed() {
		phoneRegFailed = false;
	}

	public boolean hasOptOutSetting() {
		return prefs.contains(KEY_OPT_OUT);
	}

	public boolean isOptedOut() {
		return prefs.getBoolean(KEY_OPT_OUT, false);
	}

	public void setOptOut(boolean optOut) {
		prefs.edit().putBoolean(KEY_OPT_OUT, optOut).commit();
	}

	public String getPrimeAccount() {
		return prefs.getString(KEY_PRIME_ACCOUNT, null);
	}

	public String getPrimeAccountType() {
		return prefs.getString(KEY_PRIME_ACCOUNT_TYPE, null);
	}

	public void setPrimeAccount(String name, String type) {
		prefs.edit().putString(KEY_PRIME_ACCOUNT, name).putString(KEY_PRIME_ACCOUNT_TYPE, type).commit();
	}

	// ---- message cache ----

	/** The cached messages, newest first, or null before any were loaded. */
	public synchronized JSONArray getCachedMessages() {
		return cachedMessages;
	}

	/** Stores the messages and their id-to-position index (persisted by commit). */
	public synchronized void setCachedMessages(JSONArray messages, SparseIntArray index) {
		cachedMessages = messages;
		messageIndex = index;
	}

	public synchronized SparseIntArray getMessageIndex() {
		return messageIndex;
	}

	public boolean hasNewMessages() {
		return newMessages;
	}

	public void setNewMessages(boolean newMessages) {
		this.newMessages = newMessages;
	}

	/** Ids read on the device and not yet reported to the server; null = none. */
	public synchronized HashSet getMarkedReadIds() {
		return markedReadIds;
	}

	public synchronized void setMarkedReadIds(HashSet ids) {
		markedReadIds = ids;
		if (ids == null) {
			prefs.edit().remove(KEY_READ_IDS).commit();
		} else {
			prefs.edit().putString(KEY_READ_IDS, new JSONArray(ids).toString()).commit();
		}
	}

	public void setMaxCachedMessages(int max) {
		maxCachedMessages = max;
	}

	public int getMaxCachedMessages() {
		return maxCachedMessages;
	}

	/** True when the last page fetched from the server said older messages are left. */
	public boolean hasMoreMessages() {
		return moreMessages;
	}

	public void setMoreMessages(boolean more) {
		moreMessages = more;
	}

	/** True while the server client fetches a page of the message list (the inbox waits for it). */
	public boolean isBusy() {
		return busy;
	}

	void setBusy(boolean busy) {
		this.busy = busy;
	}

	// ---- profile send flow, server info, runners ----

	/** The one server client of the process (created here, no network). */
	public synchronized CcClient getServerClient() {
		if (serverClient == null) {
			serverClient = new CcClient(this);
		}
		return serverClient;
	}

	/** The profile-send stage of this process, kept in memory only: 0 idle, 1 first part, 2 sent, 3 second part. */
	public int getProfileSendState() {
		return profileSendState;
	}

	public void setProfileSendState(int state) {
		profileSendState = state;
	}

	/** The ref of the last profile sent, "" when none. */
	public String getLastRefId() {
		return lastRefId;
	}

	public void setLastRefId(String refId) {
		lastRefId = refId == null ? "" : refId;
		prefs.edit().putString(KEY_REF_ID, lastRefId).commit();
	}

	/** Marks now as the time of the last send. */
	public void resetStartTime() {
		startTime = System.currentTimeMillis();
		prefs.edit().putLong(KEY_START_TIME, startTime).commit();
	}

	/** Milliseconds since the last send (since 1970 before any). */
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	/** The last PIN or company answer (companyId, ref, categories). */
	public synchronized JSONObject getServerInfo() {
		return serverInfo;
	}

	public synchronized void setServerInfo(JSONObject info) {
		serverInfo = info;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String name) {
		companyName = name;
	}

	public String getLastQuestion() {
		return lastQuestion;
	}

	public void setLastQuestion(String question) {
		lastQuestion = question;
	}

	/** The class of the last question: "T" or "R". */
	public void setLastQuestionClass(String questionClass) {
		lastQuestionClass = questionClass;
	}

	public String getLastAnswer() {
		return lastAnswer;
	}

	public void setLastAnswer(String answer) {
		lastAnswer = answer;
	}

	/** Persists the last question and answer. */
	public void saveLastQuestion() {
		prefs.edit().putString(KEY_QUESTION, lastQuestion).putString(KEY_ANSWER, lastAnswer).commit();
	}

	public void saveLastQuestionClass() {
		prefs.edit().putString(KEY_QUESTION_CLASS, lastQuestionClass).commit();
	}

	/** The shared profile builder. */
	public synchronized ProfileManager getProfileManager() {
		if (profileManager == null) {
			profileManager = new ProfileManager(context);
		}
		return profileManager;
	}

	/** The shared device-data store of the profile builder. */
	public ProfileDialog getProfileStore() {
		return getProfileManager().getStore();
	}

	/** The shell command runner. */
	public synchronized ShellRunner getShell() {
		if (shell == null) {
			shell = new ShellRunner();
		}
		return shell;
	}

	/** The holder of the server client's connection timeout. */
	public synchronized ConnectionTimeout getConnectionTimeout() {
		if (connectionTimeout == null) {
			connectionTimeout = new ConnectionTimeout();
		}
		return connectionTimeout;
	}

	public boolean isVerbose() {
		return false;
	}

	// ---- recommendation caches ----

	public synchronized ArrayList getTutorials() {
		return tutorials;
	}

	public synchronized void setTutorials(ArrayList items) {
		tutorials = items;
	}

	public synchronized ArrayList getPromos() {
		return promos;
	}

	public synchronized void setPromos(ArrayList items) {
		promos = items;
	}

	public synchronized void setFixes(ArrayList items) {
		fixes = items;
	}

	/** The cached list of the fixes tab. */
	public synchronized ArrayList getFixes() {
		return fixes;
	}

	/** Tutorials refresh in progress. */
	public boolean isRefreshingTutorials() {
		return refreshingTutorials;
	}

	public void setRefreshingTutorials(boolean refreshing) {
		refreshingTutorials = refreshing;
	}

	/** Promotions refresh in progress. */
	public boolean isRefreshingPromotions() {
		return refreshingPromotions;
	}

	public void setRefreshingPromotions(boolean refreshing) {
		refreshingPromotions = refreshing;
	}

	/** Fixes refresh in progress. */
	public boolean isRefreshingFixes() {
		return refreshingFixes;
	}

	public void setRefreshingFixes(boolean refreshing) {
		refreshingFixes = refreshing;
	}

	// ---- misc ----

	/** The "package sizes arrived" flag the cache-clearing fixes poll. */
	public boolean isPackageSizeReady() {
		return packageSizeReady;
	}

	public void setPackageSizeReady(boolean ready) {
		packageSizeReady = ready;
	}

	/** True once the fix key-to-id map has been stored. */
	public synchronized boolean hasFixActionIds() {
		return fixActionIds != null;
	}

	public synchronized HashMap getFixActionIds() {
		return fixActionIds;
	}

	public synchronized void setFixActionIds(HashMap map) {
		fixActionIds = map;
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}

	public Random getRandom() {
		return random;
	}
}
