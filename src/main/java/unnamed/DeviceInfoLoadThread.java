/*
 * Loads device information into a profile group on a worker thread. For a mandatory adapter, it
 * first builds an explanatory child and posts it to the list view, so the list change runs on the
 * view's thread. It then wraps the device info under device_info, parses it into items and adds
 * them to the group. The finally block marks the group loaded even when loading fails.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

import org.json.JSONObject;

public final class DeviceInfoLoadThread extends Thread
{
  final Context context;
  final ProfileGroup group;
  
  public DeviceInfoLoadThread(Context context, ProfileGroup group)
  {
    this.context = context;
    this.group = group;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Mandatory groups get an extra child explaining why they cannot be turned off
      if (LanteMexProfile.getAdapter().isMandatory())
      {
        ProfileChild child = new ProfileChild();
        child.name = this.context.getString(R.string.why_cant_I_turn_this_off);
        child.value = (String.format(this.context.getString(R.string.why_cant_I_turn_this_off_desc), new Object[] { this.context.getString(R.string.company_name), this.context.getString(R.string.android_app_name) }) + "\n");
        LanteMexProfile.getListView().post(new AddMandatoryChildRunnable(this, child));
      }
      JSONObject deviceJson = new JSONObject();
      deviceJson.put("device_info", LanteMexProfile.getProfileInfo().getDeviceInfo());
      LanteMexProfile.appendJsonObject(this.group, LanteMexProfile.getProfileInfo().parseDeviceItems(deviceJson));
    }
    catch (Exception e)
    {
      Logger.error("CCProfile", e);
    }
    finally
    {
      LanteMexProfile.resetLoadingFlag(this.group);
    }
  }
}
