/*
 * Sends the prepared profile JSON and the current selections through the sender on a worker
 * thread. The completion task is posted to the lifecycle handler whether or not the send threw, so
 * the profile always receives a success result.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;

import org.json.JSONObject;

class SendProfileThread extends Thread
{
  final JSONObject profileJson;
  final SendProfileClickListener parent;
  
  SendProfileThread(SendProfileClickListener listener, JSONObject profileJson)
  {
    this.parent = listener;
    this.profileJson = profileJson;
  }
  
  @Override
  public void run()
  {
    try
    {
      Looper.prepare();
      LanteMexProfile.getSender(this.parent.profile).sendProfileData(LanteMexProfile.getSelector(), this.profileJson);
    }
    catch (Exception e)
    {
      Logger.error("CCProfile", e);
    }
    LanteMexProfile.getLifecycleHandler().post(new ProfileSentRunnable(this));
  }
}
