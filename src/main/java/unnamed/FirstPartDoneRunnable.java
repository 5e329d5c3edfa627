/*
 * Completion task for the first send step; reports a successful send result to the profile that
 * started the thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class FirstPartDoneRunnable implements Runnable
{
  final FirstPartCallback callback;
  
  FirstPartDoneRunnable(FirstPartCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    LanteMexProfile.deliverSendResult(this.callback.thread.profile, true);
  }
}
