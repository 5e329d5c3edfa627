/*
 * Stand-in for the support company's server that unnamed.CcClient talks to. A plain
 * com.sun.net.httpserver server on 127.0.0.1, seeded from stubs/server/seed.json (a company with
 * a PIN and categories, one message of each type, recommendations), that keeps what devices send
 * in memory: devices and tokens, opt-out, push ids, messages, profiles (both parts), profile data,
 * logs, diagnostics results, ratings, read marks, deletions, status updates and locations.
 * Recommendations for a ref are not ready until a profile for that ref has arrived. An unknown
 * PIN answers 472, a PIN asked by an opted-out device 477.
 * Tests start it in-process (start(0)); main() starts it alone: see the README.
 */
package supportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportServer {

	/** The data file read when none is named: stubs/server/seed.json below the working directory. */
	public static final String SEED_FILE = "stubs/server/seed.json";

	/** One device as the server knows it, keyed by its token ("" for a device not registered yet). */
	public static class Device {
		public String token;
		public String deviceId;
		public String account;
		public String accountType;
		public String pushId;
		/** null until the device or the app sets it. */
		public Boolean optOut;
		public final Set<Integer> readIds = new HashSet<Integer>();
		public final Set<Integer> deletedIds = new HashSet<Integer>();
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final long startTime = System.currentTimeMillis();

	private int versionCode;
	private String versionName;
	private final Map<Integer, JSONObject> companies = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, Integer> refs = new LinkedHashMap<String, Integer>();
	private final Set<String> profiledRefs = new HashSet<String>();
	private JSONObject recommendations;
	/** Every message, by id; key "device" holds the token it belongs to, absent = every device. */
	private final Map<Integer, JSONObject> messages = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<JSONObject> sentMessages = new ArrayList<JSONObject>();
	private final List<JSONObject> profiles = new ArrayList<JSONObject>();
	private final List<JSONObject> profileData = new ArrayList<JSONObject>();
	private final List<JSONObject> logs = new ArrayList<JSONObject>();
	private final List<JSONObject> diagnostics = new ArrayList<JSONObject>();
	private final List<JSONObject> ratings = new ArrayList<JSONObject>();
	private final List<JSONObject> locations = new ArrayList<JSONObject>();
	private final List<JSONObject> statusUpdates = new ArrayList<JSONObject>();
	private final List<String> requests = new ArrayList<String>();
	private int nextMessageId;
	private int nextRef = 1;
	private int nextToken = 1;
	private volatile int delayMillis;
	private volatile int failStatus;
	private boolean stopped;

	private SupportServer(int port, File seed) throws IOException, JSONException {
		load(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) seeded from {@link #SEED_FILE}. */
	public static SupportServer start(int port) throws IOException {
		return start(port, new File(System.getProperty("supportserver.seed", SEED_FILE)));
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) seeded from the given file. */
	public static SupportServer start(int port, File seed) throws IOException {
		try {
			return new SupportServer(port, seed);
		} catch (JSONException e) {
			throw new IOException("bad seed file " + seed, e);
		}
	}

	/** Usage: SupportServer [port (8080)] [seed file (stubs/server/seed.json)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		SupportServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
		System.out.println("Support server stand-in listening on " + server.getUrl());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base URL to put in the app's server_url setting, with a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** Stops listening (later calls are refused); a second call does nothing. */
	public synchronized void stop() {
		if (stopped) return;
		stopped = true;
		http.stop(0);
		executor.shutdownNow();
	}

	private void load(JSONObject seed) throws JSONException {
		versionCode = seed.getInt("versionCode");
		versionName = seed.getString("versionName");
		JSONArray list = seed.getJSONArray("companies");
		for (int i = 0; i < list.length(); i++) {
			JSONObject company = list.getJSONObject(i);
			companies.put(company.getInt("companyId"), company);
		}
		JSONObject company = list.getJSONObject(0);
		list = seed.getJSONArray("messages");
		for (int i = 0; i < list.length(); i++) {
			JSONObject m = list.getJSONObject(i);
			int id = m.getInt("id");
			nextMessageId = Math.max(nextMessageId, id + 1);
			fillMessage(m, company, startTime - 86400000L + id * 60000L);
			messages.put(id, m);
		}
		recommendations = seed.getJSONObject("recommendations");
	}

	private void fillMessage(JSONObject m, JSONObject company, long created) throws JSONException {
		if (!m.has("companyId")) m.put("companyId", company.getInt("companyId"));
		if (!m.has("companyName")) m.put("companyName", company.getString("company"));
		if (!m.has("referenceNumber")) m.put("referenceNumber", "REF-SEED");
		if (!m.has("msgDirection")) m.put("msgDirection", 1);
		if (!m.has("msgStatus")) m.put("msgStatus", "N");
		if (!m.has("msgHeader")) m.put("msgHeader", "");
		if (!m.has("msgAction")) m.put("msgAction", "");
		if (!m.has("msgActionStatus")) m.put("msgActionStatus", "C");
		if (!m.has("msgUrl")) m.put("msgUrl", "");
		if (!m.has("createdDate")) m.put("createdDate", created);
	}

	// ---- Java API for tests and runs ----

	/**
	 * Adds a message from the company (msgDirection 1, unread) for the device with this token, or
	 * for every device when the token is null, and returns it with its new id.
	 */
	public synchronized JSONObject addMessage(String deviceToken, String type, String header, String text, String action) {
		try {
			JSONObject m = new JSONObject();
			m.put("msgType", type);
			m.put("msgHeader", header);
			m.put("msgTxt", text);
			m.put("msgAction", action == null ? "" : action);
			m.put("msgActionStatus", action == null || action.length() == 0 ? "C" : "P");
			return addMessage(deviceToken, m);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Adds any message object (missing keys filled as for the seed) and returns it with its new id. */
	public synchronized JSONObject addMessage(String deviceToken, JSONObject m) {
		try {
			m.put("id", nextMessageId++);
			fillMessage(m, companies.values().iterator().next(), System.currentTimeMillis());
			if (deviceToken != null) m.put("device", deviceToken);
			messages.put(m.getInt("id"), m);
			return new JSONObject(m.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Makes every later request wait this long before it is answered (a client timeout test). */
	public void setDelayMillis(int millis) {
		delayMillis = millis;
	}

	/** Makes every later request answer this HTTP status (0 = answer normally). */
	public void setFailStatus(int status) {
		failStatus = status;
	}

	public synchronized void setVersionCode(int code) {
		versionCode = code;
	}

	/** "METHOD path" of every request received, in order. */
	public synchronized List<String> getRequests() { return new ArrayList<String>(requests); }
	public synchronized List<Device> getDevices() { return new ArrayList<Device>(devices.values()); }
	/** The device with this token ("" = requests made without a token), or null. */
	public synchronized Device getDevice(String token) { return devices.get(token); }
	/** Messages the app created, hidden ones included (key "hidden"), in order. */
	public synchronized List<JSONObject> getSentMessages() { return new ArrayList<JSONObject>(sentMessages); }
	/** Both profile parts as posted (key "act" "1" or "2", "ref", "profileData", ...). */
	public synchronized List<JSONObject> getProfiles() { return new ArrayList<JSONObject>(profiles); }
	/** Device-info uploads: {selector, profile}. */
	public synchronized List<JSONObject> getProfileData() { return new ArrayList<JSONObject>(profileData); }
	/** Log uploads: {ref, companyId, full, log}. */
	public synchronized List<JSONObject> getLogs() { return new ArrayList<JSONObject>(logs); }
	/** Diagnostics uploads: {ref, companyId, results}. */
	public synchronized List<JSONObject> getDiagnostics() { return new ArrayList<JSONObject>(diagnostics); }
	/** Ratings: {companyId, msgId, score}. */
	public synchronized List<JSONObject> getRatings() { return new ArrayList<JSONObject>(ratings); }
	/** Locations: {companyId, ref, location}. */
	public synchronized List<JSONObject> getLocations() { return new ArrayList<JSONObject>(locations); }
	/** Message status updates: {msgId, status, text}. */
	public synchronized List<JSONObject> getStatusUpdates() { return new ArrayList<JSONObject>(statusUpdates); }
	/** Every ref handed out by a PIN or company query, in order. */
	public synchronized List<String> getRefs() { return new ArrayList<String>(refs.keySet()); }

	/** The message with this id as the given device would see it, or null. */
	public synchronized JSONObject getMessage(String deviceToken, int id) {
		JSONObject m = messages.get(id);
		return m == null ? null : view(device(deviceToken), m);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			JSONObject in = readBody(ex.getRequestBody());
			String token = ex.getRequestHeaders().getFirst("X-Device-Token");
			if (delayMillis > 0) Thread.sleep(delayMillis);
			Object out;
			synchronized (this) {
				requests.add(ex.getRequestMethod() + " " + path);
				out = failStatus != 0 ? new Reply(failStatus, "failure set by the test")
						: route(ex.getRequestMethod(), path, query, in, token == null ? "" : token);
			}
			if (out instanceof Reply) {
				status = ((Reply) out).status;
				body = new JSONObject().put("error", ((Reply) out).text).toString();
			} else {
				body = out.toString();
			}
		} catch (JSONException e) {
			status = 400;
			body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		} catch (InterruptedException e) {
			ex.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** An error answer: an HTTP status and a text. */
	private static class Reply {
		final int status;
		final String text;

		Reply(int status, String text) {
			this.status = status;
			this.text = text;
		}
	}

	private Object route(String method, String path, Map<String, String> q, JSONObject in, String token) throws JSONException {
		Device device = device(token);
		switch (path) {
		case "device/register": {
			if (method.equals("DELETE")) {
				devices.remove(token);
				return ok();
			}
			Device d = new Device();
			d.token = "tok-" + (nextToken++);
			d.deviceId = in.optString("deviceId");
			d.account = in.optString("account");
			d.accountType = in.optString("accountType");
			devices.put(d.token, d);
			return new JSONObject().put("deviceToken", d.token);
		}
		case "device/push":
			device.pushId = in.getString("regId");
			return ok();
		case "device/optout":
			if (!method.equals("GET")) device.optOut = in.getBoolean("optOut");
			return new JSONObject().put("optOut", device.optOut != null && device.optOut);
		case "version":
			return new JSONObject().put("versionCode", versionCode).put("versionName", versionName);
		case "pin": {
			String pin = q.get("pin");
			for (JSONObject company : companies.values()) {
				if (company.getString("pin").equals(pin)) {
					if (device.optOut != null && device.optOut) return new Reply(477, "user opted out");
					return companyReply(company);
				}
			}
			return new Reply(472, "invalid or expired PIN");
		}
		case "company": {
			JSONObject company = companies.get(parseInt(q.get("companyId")));
			return company == null ? new Reply(472, "unknown company") : companyReply(company);
		}
		case "recommendations":
			return recommendations(q.get("kind"), q.get("ref"), q.get("search"));
		case "messages":
			if (method.equals("POST")) return createMessage(in, token);
			return messageList(device, q);
		case "messages/read":
			if (in.optBoolean("all")) {
				for (JSONObject m : messages.values()) device.readIds.add(m.getInt("id"));
			} else {
				JSONArray ids = in.getJSONArray("ids");
				for (int i = 0; i < ids.length(); i++) device.readIds.add(ids.getInt(i));
			}
			return ok();
		case "messages/delete": {
			JSONArray ids = in.getJSONArray("ids");
			for (int i = 0; i < ids.length(); i++) device.deletedIds.add(ids.getInt(i));
			return ok();
		}
		case "messages/rate":
			ratings.add(in);
			return ok();
		case "messages/status": {
			statusUpdates.add(in);
			JSONObject m = messages.get(in.getInt("msgId"));
			if (m != null) m.put("msgActionStatus", in.getString("status"));
			return ok();
		}
		case "profile":
			profiles.add(in);
			profiledRefs.add(in.getString("ref"));
			return ok();
		case "profiledata":
			profileData.add(in);
			return ok();
		case "logs":
			logs.add(in);
			return ok();
		case "diagnostics":
			diagnostics.add(in);
			return ok();
		case "location":
			locations.add(in);
			return ok();
		default:
			return new Reply(404, "no such call: " + method + " " + path);
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "OK");
	}

	private Device device(String token) {
		Device d = devices.get(token);
		if (d == null) {
			d = new Device();
			d.token = token;
			devices.put(token, d);
		}
		return d;
	}

	/** A PIN or company answer: the company's details with a new ticket reference. */
	private JSONObject companyReply(JSONObject company) throws JSONException {
		String ref = "REF-" + (nextRef++);
		refs.put(ref, company.getInt("companyId"));
		return new JSONObject().put("company", company.getString("company"))
				.put("companyId", company.getInt("companyId"))
				.put("ref", ref)
				.put("logquery", company.getString("logquery"))
				.put("logquerylimit", company.getInt("logquerylimit"))
				.put("categories", new JSONObject(company.getJSONObject("categories").toString()));
	}

	private JSONObject recommendations(String kind, String ref, String search) throws JSONException {
		JSONObject out = new JSONObject();
		JSONArray list = new JSONArray();
		boolean ready = ref != null && profiledRefs.contains(ref);
		out.put("ruleAnalysisComplete", ready);
		out.put("recommendations", list);
		if (!ready) return out;
		Iterator<String> kinds = recommendations.keys();
		while (kinds.hasNext()) {
			String k = kinds.next();
			if (search == null && !k.equals(kind)) continue;
			JSONArray items = recommendations.getJSONArray(k);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String words = (item.getString("rulesetSubject") + " " + item.getString("rulesetMsg")).toLowerCase();
				if (search == null || words.contains(search.toLowerCase())) list.put(item);
			}
		}
		return out;
	}

	private JSONObject createMessage(JSONObject in, String token) throws JSONException {
		JSONObject company = companies.get(in.getInt("companyId"));
		JSONObject m = new JSONObject();
		m.put("id", nextMessageId++);
		m.put("companyId", in.getInt("companyId"));
		m.put("companyName", company == null ? "" : company.getString("company"));
		m.put("referenceNumber", in.getString("referenceNumber"));
		m.put("msgTxt", in.getString("text"));
		m.put("msgHeader", "");
		m.put("msgDirection", 2);
		m.put("msgStatus", "R");
		m.put("msgType", "TXT");
		m.put("msgAction", "");
		m.put("msgActionStatus", "C");
		m.put("msgUrl", "");
		m.put("createdDate", System.currentTimeMillis());
		m.put("device", token);
		boolean hidden = in.optBoolean("hidden");
		sentMessages.add(new JSONObject(m.toString()).put("hidden", hidden));
		if (!hidden) messages.put(m.getInt("id"), m);
		return view(device(token), m);
	}

	/** Newest first; offset/count page the list. */
	private JSONObject messageList(Device device, Map<String, String> q) throws JSONException {
		List<JSONObject> visible = new ArrayList<JSONObject>();
		for (JSONObject m : messages.values()) {
			String owner = m.optString("device", null);
			if ((owner == null || owner.equals(device.token)) && !device.deletedIds.contains(m.getInt("id"))) {
				visible.add(m);
			}
		}
		visible.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		int offset = q.containsKey("offset") ? parseInt(q.get("offset")) : 0;
		int count = q.containsKey("count") ? parseInt(q.get("count")) : visible.size();
		JSONArray page = new JSONArray();
		int end = Math.min(visible.size(), offset + count);
		for (int i = offset; i < end; i++) {
			page.put(view(device, visible.get(i)));
		}
		return new JSONObject().put("messages", page).put("more", end < visible.size())
				.put("total", visible.size());
	}

	/** A copy of the message as this device sees it (its read marks applied, no owner key). */
	private JSONObject view(Device device, JSONObject m) {
		try {
			JSONObject copy = new JSONObject(m.toString());
			copy.remove("device");
			if (device.readIds.contains(m.getInt("id"))) copy.put("msgStatus", "R");
			return copy;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject readBody(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) buf.write(b, 0, n);
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
		return text.length() == 0 ? new JSONObject() : new JSONObject(text);
	}
}
