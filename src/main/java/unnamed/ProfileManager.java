/*
 * Builds the JSON payloads for a profile upload and keeps the device's prime account in the shared
 * AgentState. The ProfileDialog store collects the device data. buildAllInfo makes the first part
 * (act 1, profile not complete) and buildProfileUpdate the second (act 2, complete); both derive
 * categories from the same checked map. The static helpers pick the first account of the
 * configured account types, and the AccountInfo methods answer from that saved account.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;

import com.lantemex.agent.k.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager implements AccountInfo {
    private Context context;
    private AgentState settings;
    private ProfileDialog store;

    public ProfileManager(Context c) {
        this.context = c;
        this.settings = AgentState.getInstance();
        // The store receives the community_version flag, the helper from settings and this manager
        // as its account source.
        this.store = new ProfileDialog(c, this.settings.getApplicationContext().getResources().getBoolean(R.bool.community_version), this.settings.getShell(), this);
    }

    public ProfileDialog getStore() {
        return this.store;
    }

    /**
     * The checked map filters the profile data and, through buildCategories, may gain a
     * fulllog_profile entry. The store is prepared before any of its values are read.
     */
    public JSONObject buildAllInfo(int companyId, String ref, HashMap<String, Integer> checked) {
        Logger.d("ProfileManager", "getAllInfo()");
        JSONObject root = new JSONObject();
        this.store.prepare();
        try {
            root.put("act", "1");
            root.put("os_type", "android");
            root.put("deviceId", this.store.getDeviceId());
            root.put("profileComplete", "N");
            root.put("profileData", this.store.buildProfileData(checked));
            root.put("categories", buildCategories(checked));
            root.put("ref", ref);
            root.put("companyId", companyId);
            // OK when a registration id is stored, UNREGISTERED when it is empty.
            root.put("gcm_reg_status", this.settings.getRegistrationId().length() != 0 ? "OK" : "UNREGISTERED");
            root.put("deviceToken", this.settings.getSharedPreferences().getString("deviceToken", ""));
        } catch (JSONException e) {
            Logger.logException("ProfileManager", e);
        }
        return root;
    }

    /**
     * checked must contain logs and applications, and also camera_settings unless the community
     * flag is set. Each value is unboxed, and a missing key throws NullPointerException.
     */
    public JSONObject buildProfileUpdate(int companyId, String refId, HashMap<String, Integer> checked) {
        Boolean enableCameraSettings = true;
        String email = this.store.getDeviceId();
        JSONObject profileData = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            if (checked.get("logs").intValue() > 0) {
                profileData.put("logs", this.store.getLogs());
            }
            if (checked.get("applications").intValue() > 0) {
                profileData.put("applications", this.store.getApplications());
            }
            // Camera and camcorder settings are sent only outside the community version, when
            // camera_settings is above 0 and on API level 9 or higher. The community check comes
            // first, so camera_settings is never read for that build.
            if (this.settings.getApplicationContext().getResources().getBoolean(R.bool.community_version) || checked.get("camera_settings").intValue() <= 0 || Build.VERSION.SDK_INT < 9) {
                enableCameraSettings = false;
            }
            if (enableCameraSettings.booleanValue()) {
                profileData.put("camera_settings", this.store.getCameraSettings());
                profileData.put("camcorder_settings", this.store.getCamcorderSettings());
            }
            root.put("companyId", companyId);
            root.put("ref", refId);
            root.put("profileData", profileData);
            root.put("deviceId", email);
            root.put("deviceToken", this.settings.getSharedPreferences().getString("deviceToken", ""));
            root.put("profileComplete", "Y");
            root.put("act", "2");
            root.put("categories", buildCategories(checked));
        } catch (JSONException e) {
            Logger.logException("ProfileManager", e);
        }
        return root;
    }

    /**
     * Returns the saved prime account when it is longer than one character. Otherwise it saves the
     * first account of the first configured type that has any and returns its name, or an empty
     * string when there is none. Falls back to the com.google type when the resource array is
     * empty; any exception also yields an empty string.
     */
    public static String findPrimaryEmail(Context context) {
        String name = "";
        int i = 0;
        AgentState settings = AgentState.getInstance();
        try {
            AccountManager manager = AccountManager.get(context);
            String[] types = context.getResources().getStringArray(R.array.primary_account_type_array);
            if (types.length == 0) {
                types = new String[]{"com.google"};
            }
            if (settings.getPrimeAccount() != null && settings.getPrimeAccount().length() > 1) {
                name = settings.getPrimeAccount();
            } else {
                while (true) {
                    if (i >= types.length) {
                        break;
                    }
                    Account[] accounts = manager.getAccountsByType(types[i]);
                    if (accounts.length != 0) {
                        settings.setPrimeAccount(accounts[0].name, accounts[0].type);
                        name = accounts[0].name;
                        break;
                    }
                    i++;
                }
            }
            return name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the first configured type that has accounts is checked, and only its first account. An
     * empty name changes nothing and no saved name means the account is stored. A name or type
     * that differs, ignoring case, clears the app cache and registration before it is stored.
     * Exceptions are only logged.
     */
    public static void updatePrimaryAccount(Context context) {
        AgentState settings = AgentState.getInstance();
        try {
            AccountManager manager = AccountManager.get(context);
            String[] types = context.getResources().getStringArray(R.array.primary_account_type_array);
            if (types.length == 0) {
                types = new String[]{"com.google"};
            }
            String savedName = settings.getPrimeAccount();
            String savedType = settings.getPrimeAccountType();
            for (String str : types) {
                Account[] accounts = manager.getAccountsByType(str);
                if (accounts.length != 0) {
                    String name = accounts[0].name;
                    String type = accounts[0].type;
                    if (name != null && name.length() != 0) {
                        if (savedName == null || savedName.length() == 0) {
                            settings.setPrimeAccount(name, type);
                            return;
                        } else if (!name.equalsIgnoreCase(savedName) || !type.equalsIgnoreCase(savedType)) {
                            DeviceUtil.clearAppCache(settings.getApplicationContext());
                            settings.clearRegistration();
                            settings.setPrimeAccount(name, type);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Logger.d("ProfileManager", "retrievePrimaryEmailAccountAndUpdate exception" + e.toString());
        }
    }

    /**
     * Joins the keys whose value is above 0, each followed by a semicolon, in HashMap iteration
     * order. For example, {logs: 0, applications: 1} first gains fulllog_profile: 0 in the
     * caller's map, because logs is present and not 1, and then yields applications;.
     */
    public String buildCategories(HashMap<String, Integer> checked) {
        if (checked.containsKey("logs") && checked.get("logs").intValue() != 1) {
            checked.put("fulllog_profile", 0);
        }
        String categories = "";
        for (String key : checked.keySet()) {
            if (checked.get(key).intValue() > 0) {
                categories = categories + key + ";";
            }
        }
        return categories;
    }

    @Override
    public String getDeviceId() {
        // The device id comes from the primary email lookup, so this call may also store a prime
        // account in AgentState.
        return findPrimaryEmail(this.context);
    }

    @Override
    public String getAccountId() {
        return this.settings.getPrimeAccount();
    }

    @Override
    public String getAccountType() {
        return this.settings.getPrimeAccountType();
    }
}
