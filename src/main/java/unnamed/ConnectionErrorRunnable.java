/*
 * Error path of the first send step. It resets the shared send state to zero, then sends message
 * code 1 to the lifecycle handler with the connection-problem string resource as arg1.
 */
package unnamed;

import android.os.Message;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

class ConnectionErrorRunnable
  implements Runnable
{
  final FirstPartThread thread;
  
  ConnectionErrorRunnable(FirstPartThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void run()
  {
    LanteMexProfile.getProfileState().setProfileSendState(0);
    Message message = LanteMexProfile.getLifecycleHandler().obtainMessage(1, R.string.connection_problem, 0);
    LanteMexProfile.getLifecycleHandler().sendMessage(message);
  }
}
