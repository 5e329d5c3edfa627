/*
 * Stand-in for the platform's hidden android.security.KeyStore (the legacy key-store client that
 * the VPN fixes write profiles to), which SDK 35 no longer has. It keeps the entries of this
 * process in memory under their names; only the members the fixes call are here.
 */
package android.security;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class KeyStore {
	private static final KeyStore instance = new KeyStore();

	private final Map<String, byte[]> entries = new TreeMap<String, byte[]>();

	public static KeyStore getInstance() {
		return instance;
	}

	/**
	 * Stores value under key for the given uid; flags are not used here. Returns true once stored.
	 */
	public synchronized boolean put(String key, byte[] value, int uid, int flags) {
		entries.put(key, value.clone());
		return true;
	}

	/**
	 * Lists the names that start with prefix, with the prefix taken off.
	 */
	public synchronized String[] saw(String prefix) {
		ArrayList<String> names = new ArrayList<String>();
		for (String key : entries.keySet()) {
			if (key.startsWith(prefix)) {
				names.add(key.substring(prefix.length()));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The value stored under key, or null when there is none.
	 */
	public synchronized byte[] get(String key) {
		byte[] value = entries.get(key);
		return value == null ? null : value.clone();
	}

	/**
	 * Removes the entry; false when there was none.
	 */
	public synchronized boolean delete(String key) {
		return entries.remove(key) != null;
	}
}
