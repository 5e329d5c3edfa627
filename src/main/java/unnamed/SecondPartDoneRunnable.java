/*
 * Runs on the lifecycle handler after the second send step: when the profile screen was opened for
 * a message, starts FixMessageThread to mark that message; an exception is only logged.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class SecondPartDoneRunnable
  implements Runnable
{
  final SecondPartCallback callback;
  
  SecondPartDoneRunnable(SecondPartCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (LanteMexProfile.getMsgId(this.callback.thread.profile) != -1) {
        new FixMessageThread(this).start();
      }
    }
    catch (Exception e)
    {
      Logger.error("CCProfile", e);
    }
  }
}
