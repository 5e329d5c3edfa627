/*
 * Runs on the UI thread after a failed retry attempt and sets the retry activity's state to RETRY.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfileRetry;

class RetryFailedRunnable
  implements Runnable
{
  final RetryThread thread;
  
  RetryFailedRunnable(RetryThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void run()
  {
    LanteMexProfileRetry.updateStateFor(this.thread.retry, RetryState.RETRY);
  }
}
