/*
 * Rewrites an existing VPN profile in the platform key store from key=value pairs, in the way of
 * VpnFix: the pairs name the profile to change under vpn_key, next to the same vpn_name, vpn_type,
 * vpn_server, vpn_username, vpn_password and vpn_savelogin values. The normal path only shows the
 * dialog that system rights are required.
 */
package unnamed;

import android.security.KeyStore;

import java.util.Arrays;

import org.json.JSONObject;

public class VpnModifyFix extends VpnFix {

	/**
	 * The key named by vpn_key; a key that is not listed under VPN_ fails the fix with a hint.
	 */
	@Override
	protected String profileKey(KeyStore keyStore, JSONObject entry) throws Exception {
		String key = entry.getString("vpn_key");
		if (!Arrays.asList(keyStore.saw("VPN_")).contains(key)) {
			setHint("Given VPN key cannot be found.");
			throw new IllegalArgumentException("No VPN profile " + key);
		}
		return key;
	}
}
