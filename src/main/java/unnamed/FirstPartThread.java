/*
 * Runs the first send step on a worker thread. It passes the profile's company id, reference id,
 * shared data and sender, plus a callback that continues the chain on completion. A
 * ProfileException posts a connection-error task to the lifecycle handler and is logged; any other
 * exception is only logged.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;

public class FirstPartThread extends Thread
{
  final LanteMexProfile profile;
  
  public FirstPartThread(LanteMexProfile profile)
  {
    this.profile = profile;
  }
  
  @Override
  public void run()
  {
    Looper.prepare();
    try
    {
      LanteMexProfile.sendFirstPart(this.profile, LanteMexProfile.getCompanyId(this.profile), LanteMexProfile.getRefId(this.profile), LanteMexProfile.getProfileData(), LanteMexProfile.getSender(this.profile), new FirstPartCallback(this));
    }
    catch (ProfileException e)
    {
      LanteMexProfile.getLifecycleHandler().post(new ConnectionErrorRunnable(this));
      Logger.error("CCProfile", e);
    }
    catch (Exception e)
    {
      Logger.wtf("CCProfile", e);
    }
  }
}
