/*
 * When the first send step completes, hands control back by posting a completion task to the
 * lifecycle handler.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class FirstPartCallback
  implements Callback
{
  final FirstPartThread thread;
  
  FirstPartCallback(FirstPartThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void onComplete()
  {
    LanteMexProfile.getLifecycleHandler().post(new FirstPartDoneRunnable(this));
  }
}
