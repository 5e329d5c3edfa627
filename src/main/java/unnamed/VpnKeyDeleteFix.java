/*
 * Removes a VPN key from the platform key store. The normal performFix path only shows an error
 * dialog saying system rights are required. The deletion happens in performSystemFix, which looks
 * the name up among the keys listed under the VPN_ prefix and deletes "VPN_" plus that name.
 */
package unnamed;

import android.security.KeyStore;

import com.lantemex.agent.k.R;

public class VpnKeyDeleteFix extends FixAction
{
    protected void performFix(String action)
    {
        setDialog(FixerUtils.showMessageDialog(
                getActivity(),
                getActivity().getString(R.string.fix_error_require_system),
                new RequireSystemDialogListener(this)));
    }

    /**
     * Lists key names under the VPN_ prefix and compares each with the given name, trimming both
     * sides. A null or empty list returns false.
     */
    protected boolean hasVpnKey(String keyName) {
        boolean hasKey = false;
        String[] keyArray = KeyStore.getInstance().saw("VPN_");
        if (keyArray != null && keyArray.length > 0) {
            for (String s: keyArray) {
                Logger.logDebug("vpn key:", s);
                // Example: a key name of " home " matches a listed "home".
                if (keyName.trim().equals(s.trim())) {
                    hasKey = true;
                    Logger.logDebug("vpn key exists:", s);
                    break;
                }
            }
        }
        return hasKey;
    }

    @Override
    protected void performSystemFix(String action)
    {
        try {
            KeyStore keyStore = KeyStore.getInstance();

            if (keyStore == null) {
                setHint("Keystore is null");
                setEnabled(false);
            }

            // A name that is not listed sets a hint and disables the fix instead of attempting a
            // delete.
            if (hasVpnKey(action)) {
                keyStore.delete("VPN_" + action.trim());
            } else {
                setHint("Given VPN key cannot be found.");
                setEnabled(false);
            }
        } catch (Exception e) {
            Logger.logException("Fixes", e);
            setEnabled(false);
        }
    }
}
