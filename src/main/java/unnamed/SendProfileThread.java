/*
 * Sends the prepared profile JSON and the current selections through the sender on a worker
 * thread. On success the completion task is posted to the lifecycle handler; a send that throws
 * sends the connection-problem message to that handler instead.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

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
      LanteMexProfile.getLifecycleHandler().sendMessage(LanteMexProfile.getLifecycleHandler().obtainMessage(1, R.string.connection_problem, 0));
      return;
    }
    LanteMexProfile.getLifecycleHandler().post(new ProfileSentRunnable(this));
  }
}
