/*
 * Creates a VPN profile from key=value pairs and writes it to the platform key store through
 * reflection. The regular path only shows a dialog stating that system rights are required; the
 * work happens in performSystemFix.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.security.KeyStore;

import com.android.internal.net.VpnProfile;
import com.lantemex.agent.k.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class VpnFix extends FixAction {


    @Override
    protected void performFix(String action) {
        Dialog dialog = FixerUtils.showMessageDialog(getActivity(), getActivity().getString(R.string.fix_error_require_system), new DismissClickListener(this));
        setDialog(dialog);
    }

    // KeyStore.put is hidden API, its signature differs before and after API 18
    private void putKeyStoreEntry(KeyStore keyStore, String key, byte[] value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            keyStore.getClass().
                    getMethod("put", String.class, byte[].class).invoke(keyStore, key, value);
        } else {
            keyStore.getClass().
                    getMethod("put", String.class, byte[].class, int.class, int.class).invoke(keyStore, key, value, 0, 0);
        }
    }

    /**
     * Key of the profile to write: for a new profile the current time in hex, for example 255 ms
     * gives "ff". The entry is stored under "VPN_" plus that key.
     */
    protected String profileKey(KeyStore keyStore, JSONObject entry) throws Exception {
        return Long.toHexString(System.currentTimeMillis());
    }

    @Override
    protected void performSystemFix(String action) {
        List pairs = Arrays.asList(action.split("\\|"));

        try {
            KeyStore keyStore = KeyStore.getInstance();
            if (keyStore == null) {
                setHint("Keystore is null.");
                setEnabled(false);
            }

            JSONObject entry = new JSONObject();
            // Each pair must contain "="; a pair without one, or a missing vpn_name, vpn_type,
            // vpn_server, vpn_username, vpn_password or vpn_savelogin key, throws and lands in the
            // catch, failing the fix.
            for (Object pair : pairs) {
                String[] vpnConfig = ((String) pair).split("=", 2);
                Logger.d("Fixes", vpnConfig[0]);
                entry.put(vpnConfig[0], vpnConfig[1]);
            }
            VpnProfile profile = new VpnProfile(profileKey(keyStore, entry));

            profile.name = entry.getString("vpn_name");
            profile.type = Integer.valueOf(entry.getString("vpn_type"));
            profile.server = entry.getString("vpn_server");
            profile.username = entry.getString("vpn_username");
            profile.password = entry.getString("vpn_password");
            // Login is saved only for the exact value "1"; MPPE is always switched on.
            profile.saveLogin = "1".equals(entry.getString("vpn_savelogin"));
            profile.mppe = true;

            putKeyStoreEntry(keyStore, "VPN_" + profile.key, profile.encode());

        } catch (Exception e) {
            Logger.e("Fixes", e);
            setEnabled(false);
        }
    }
}
