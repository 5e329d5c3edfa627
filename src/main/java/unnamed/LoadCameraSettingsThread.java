/*
 * Worker thread that adds a loading placeholder to one group, bundles the camera and camcorder
 * settings into one JSON object under two keys, adds that object to the group and marks the item
 * loaded.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadCameraSettingsThread extends Thread {
    final ProfileGroup profile;

    public LoadCameraSettingsThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendLoadingRow(profile);

            JSONObject dataBundle = new JSONObject();
            try {
                dataBundle.put("camera_settings", LanteMexProfile.getProfileInfo().getCameraSettings());
                dataBundle.put("camcorder_settings", LanteMexProfile.getProfileInfo().getCamcorderSettings());
            } catch (JSONException e) {
                // A failed put is only logged; the partly filled bundle is still added below.
                Logger.error("CCProfile", e);
            }
            LanteMexProfile.appendJsonObject(profile, dataBundle);
        } finally {
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
