/*
 * On a dialog choice, builds the profile payload, then shows progress and starts a worker thread
 * to send it. The chosen item index picks which stored device info entry is used, so choice 2 reads
 * device_info_2. The payload combines profile fields, selections, categories, device and token
 * ids, and whether a push registration id is present.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lantemex.agent.k.LanteMexProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class SendProfileClickListener
  implements DialogInterface.OnClickListener
{
  final SharedPreferences preferences;
  final LanteMexProfile profile;
  
  public SendProfileClickListener(LanteMexProfile profile, SharedPreferences preferences)
  {
    this.profile = profile;
    this.preferences = preferences;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    try
    {
      // A missing entry defaults to an empty string, which the JSON parser rejects. The resulting
      // JSONException is logged, and neither the progress dialog nor a send thread is started.
      JSONObject deviceInfo = new JSONObject(this.preferences.getString("device_info_" + which, ""));
      JSONObject profileJson = LanteMexProfile.getProfileData().buildAllInfo(LanteMexProfile.getCompanyId(this.profile), LanteMexProfile.getRefId(this.profile), LanteMexProfile.getSelector());
      profileJson.put("act", "1");
      profileJson.put("deviceId", Settings.Secure.getString(this.profile.getContentResolver(), Settings.Secure.ANDROID_ID));
      profileJson.put("deviceToken", this.preferences.getString("deviceToken", ""));
      profileJson.put("profileComplete", "N");
      profileJson.put("profileData", deviceInfo);
      profileJson.put("categories", LanteMexProfile.getProfileData().buildCategories(LanteMexProfile.getSelector()));
      profileJson.put("gcm_reg_status", LanteMexProfile.getProfileState().getRegistrationId().length() != 0);
      LanteMexProfile.displaySendDialog(this.profile);
      new SendProfileThread(this, profileJson).start();
    }
    catch (JSONException e)
    {
      Logger.error("CCProfile", e);
    }
  }
}
