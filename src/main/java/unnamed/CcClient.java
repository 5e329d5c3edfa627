/*
 * The app's only HTTP client for the support server. Every call sends and reads JSON over
 * java.net.HttpURLConnection to the base URL AgentState holds (setting server_url), with the
 * device token and device id as headers and the developer screen's ConnectionTimeout.
 * A failure becomes a ProfileException whose ConnectionErrorType tells timeout, unknown host, no
 * route, refused connection, bad URL, unreadable answer, invalid JSON and HTTP error apart; an HTTP
 * error keeps its status (472 invalid PIN, 477 opted out). AgentState.getServerClient() makes
 * the one instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CcClient {

	private static final String TAG = "CcClient";

	private final AgentState state;
	private volatile String deviceId;

	CcClient(AgentState state) {
		this.state = state;
	}

	// ---- device, registration, opt-out ----

	/** Recomputes the device id from the prime account (no network). */
	public void refreshDeviceId() {
		deviceId = ProfileManager.findPrimaryEmail(state.getApplicationContext());
	}

	private String getDeviceId() {
		if (deviceId == null) {
			refreshDeviceId();
		}
		return deviceId;
	}

	/** Registers the device with the server and returns the device token it hands out. */
	public String registerDevice() throws ProfileException {
		JSONObject body = body("deviceId", getDeviceId(), "account", state.getPrimeAccount(),
				"accountType", state.getPrimeAccountType());
		return getString(call(HttpMethod.POST, "device/register", body), "deviceToken");
	}

	public void deregisterDevice() throws ProfileException {
		call(HttpMethod.DELETE, "device/register", null);
	}

	/** Sends the push registration id so the server can push to this device. */
	public void sendPushId(String registrationId) throws ProfileException {
		call(HttpMethod.PUT, "device/push", body("regId", registrationId));
	}

	public boolean isOptedOut() throws ProfileException {
		return getBoolean(call(HttpMethod.GET, "device/optout", null), "optOut");
	}

	public void setOptOut(boolean optOut) throws ProfileException {
		call(HttpMethod.PUT, "device/optout", body("optOut", optOut));
	}

	/** The newest versionCode of the app the server knows. */
	public int getNewestVersion() throws ProfileException {
		JSONObject answer = call(HttpMethod.GET, "version", null);
		try {
			return answer.getInt("versionCode");
		} catch (JSONException e) {
			throw invalid(e);
		}
	}

	// ---- PIN, company, recommendations ----

	/** The company, categories, log query and a new ticket ref for a PIN; HTTP 472 for an unknown PIN. */
	public JSONObject getPinDetails(String pin) throws ProfileException {
		return call(HttpMethod.GET, "pin?pin=" + encode(pin), null);
	}

	/** The company's details and categories with a new ticket ref, as for a PIN. */
	public JSONObject requestCategories(int companyId) throws ProfileException {
		return call(HttpMethod.GET, "company?companyId=" + companyId, null);
	}

	public JSONObject getTextRecommendations(String refId) throws ProfileException {
		return call(HttpMethod.GET, "recommendations?kind=text&ref=" + encode(refId), null);
	}

	public JSONObject getMobileRecommendations(String refId) throws ProfileException {
		return call(HttpMethod.GET, "recommendations?kind=mobile&ref=" + encode(refId), null);
	}

	public JSONObject getResultRecommendations(String refId) throws ProfileException {
		return call(HttpMethod.GET, "recommendations?kind=result&ref=" + encode(refId), null);
	}

	/** Recommendations matching a search text that the caller has already URL-encoded. */
	public JSONObject getRecommendations(String refId, String search) throws ProfileException {
		return call(HttpMethod.GET, "recommendations?ref=" + encode(refId) + "&search=" + search, null);
	}

	// ---- messages ----

	/**
	 * One page of the message list: {messages (newest first), more (older messages are left),
	 * total}.
	 */
	public JSONObject getMessages(int offset, int count) throws ProfileException {
		state.setBusy(true);
		try {
			return call(HttpMethod.GET, "messages?offset=" + offset + "&count=" + count, null);
		} finally {
			state.setBusy(false);
		}
	}

	/** Creates a message from the user to the company and returns it as the list shows it. */
	public JSONObject createSupportMessage(int companyId, String referenceNumber, String text) throws ProfileException {
		return postMessage(companyId, referenceNumber, text, false);
	}

	/** Sends the company a text that is not shown in the user's list. */
	public void createHiddenSupportMessage(int companyId, String referenceNumber, String text) throws ProfileException {
		postMessage(companyId, referenceNumber, text, true);
	}

	private JSONObject postMessage(int companyId, String referenceNumber, String text, boolean hidden) throws ProfileException {
		return call(HttpMethod.POST, "messages",
				body("companyId", companyId, "referenceNumber", referenceNumber, "text", text, "hidden", hidden));
	}

	/** Deletes messages; the array holds message objects or ids. */
	public void deleteMessages(JSONArray messages) throws ProfileException {
		JSONArray ids = new JSONArray();
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.optJSONObject(i);
			ids.put(message != null ? message.optInt("id") : messages.optInt(i));
		}
		call(HttpMethod.POST, "messages/delete", body("ids", ids));
	}

	public void markAllMessagesRead() throws ProfileException {
		call(HttpMethod.POST, "messages/read", body("all", true));
	}

	/** Reports the ids read on the device; companyId -1 = any company. */
	public void markMessagesRead(int companyId, HashSet ids) throws ProfileException {
		call(HttpMethod.POST, "messages/read", body("companyId", companyId, "ids", new JSONArray(ids)));
	}

	public void rateMessage(int companyId, int msgId, int score) throws ProfileException {
		call(HttpMethod.POST, "messages/rate", body("companyId", companyId, "msgId", msgId, "score", score));
	}

	/** Sets a message's action status: "C" done, "I" incomplete with a report text. */
	public void updateMessageStatus(int msgId, String status, String text) throws ProfileException {
		call(HttpMethod.POST, "messages/status", body("msgId", msgId, "status", status, "text", text));
	}

	// ---- profile, logs, diagnostics, location ----

	/** The first profile part, built by ProfileManager.buildAllInfo. */
	public void sendProfile(int companyId, String refId, HashMap selector, ProfileManager profile) throws ProfileException {
		call(HttpMethod.POST, "profile", profile.buildAllInfo(companyId, refId, selector));
	}

	/** The second profile part, built by ProfileManager.buildProfileUpdate. */
	public void sendSecondProfilePart(int companyId, String refId, ProfileManager profile, HashMap selector) throws ProfileException {
		call(HttpMethod.POST, "profile", profile.buildProfileUpdate(companyId, refId, selector));
	}

	/** The device-info tab's snapshot with the categories it was made from. */
	public void sendProfileData(HashMap selector, JSONObject profile) throws ProfileException {
		call(HttpMethod.POST, "profiledata", body("selector", new JSONObject(selector), "profile", profile));
	}

	/** Dumps the device log through the shell runner and uploads it. */
	public void sendLogs(String refId, int companyId, boolean full) throws ProfileException {
		String log = state.getShell().exec("logcat -d -v time");
		call(HttpMethod.POST, "logs", body("ref", refId, "companyId", companyId, "full", full, "log", log));
	}

	public void sendDiagnostics(JSONObject results, String refId, int companyId) throws ProfileException {
		call(HttpMethod.POST, "diagnostics", body("ref", refId, "companyId", companyId, "results", results));
	}

	public void sendDeviceLocation(int companyId, String refId, JSONObject location) throws ProfileException {
		call(HttpMethod.POST, "location", body("companyId", companyId, "ref", refId, "location", location));
	}

	// ---- transport ----

	/**
	 * Makes one request and returns the JSON object answered; every failure is a ProfileException
	 * of the matching ConnectionErrorType.
	 */
	private JSONObject call(HttpMethod method, String path, JSONObject body) throws ProfileException {
		String address = state.getServerUrl() + path;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			int timeout = state.getConnectionTimeout().getMillis();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method.name());
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("X-Device-Token", state.getAccountToken());
			connection.setRequestProperty("X-Device-Id", String.valueOf(getDeviceId()));
			if (body != null) {
				byte[] bytes = body.toString().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 0) {
				throw new ProfileException("No HTTP answer from " + address, null, ConnectionErrorType.HTTP_RESPONSE);
			}
			if (status < 200 || status > 299) {
				String details = read(connection.getErrorStream());
				Logger.w(TAG, method + " " + path + " -> HTTP " + status);
				throw new ProfileException("HTTP " + status + " from " + address, null, ConnectionErrorType.HTTP_ERROR, status, details);
			}
			String text = read(connection.getInputStream());
			Object answer = new JSONTokener(text).nextValue();
			if (!(answer instanceof JSONObject)) {
				throw new ProfileException("Not a JSON object: " + text, null, ConnectionErrorType.INVALID_RESPONSE);
			}
			return (JSONObject) answer;
		} catch (ProfileException e) {
			throw e;
		} catch (MalformedURLException e) {
			throw new ProfileException(address, e, ConnectionErrorType.BAD_URL);
		} catch (SocketTimeoutException e) {
			throw new ProfileException(address, e, ConnectionErrorType.CONNECTION_TIMEOUT);
		} catch (UnknownHostException e) {
			throw new ProfileException(address, e, ConnectionErrorType.UNKNOWN_HOST);
		} catch (NoRouteToHostException e) {
			throw new ProfileException(address, e, ConnectionErrorType.UNREACHABLE);
		} catch (ConnectException e) {
			throw new ProfileException(address, e, ConnectionErrorType.CONNECTION_REFUSED);
		} catch (JSONException e) {
			throw invalid(e);
		} catch (IOException e) {
			throw new ProfileException(address, e, ConnectionErrorType.UNKNOWN);
		} catch (IllegalArgumentException e) {
			// URL.openConnection and setRequestProperty refuse some malformed addresses this way.
			throw new ProfileException(address, e, ConnectionErrorType.BAD_URL);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The installed app's versionCode, 0 when unknown. */
	static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ProfileException invalid(JSONException e) {
		return new ProfileException("Invalid response: " + e.getMessage(), e, ConnectionErrorType.INVALID_RESPONSE);
	}

	private static String getString(JSONObject answer, String key) throws ProfileException {
		try {
			return answer.getString(key);
		} catch (JSONException e) {
			throw invalid(e);
		}
	}

	private static boolean getBoolean(JSONObject answer, String key) throws ProfileException {
		try {
			return answer.getBoolean(key);
		} catch (JSONException e) {
			throw invalid(e);
		}
	}

	/** A JSON object of key, value, key, value... (a null value leaves its key out). */
	private static JSONObject body(Object... pairs) {
		JSONObject object = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			put(object, (String) pairs[i], pairs[i + 1]);
		}
		return object;
	}

	/** JSONObject.put for keys and values that cannot fail (a non-null key, no NaN). */
	private static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
