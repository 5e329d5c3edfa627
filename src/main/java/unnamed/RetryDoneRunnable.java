/*
 * Runs on the UI thread after a successful retry and sets the retry activity's state to DONE.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfileRetry;

class RetryDoneRunnable
  implements Runnable
{
  final RetryCallback callback;
  
  RetryDoneRunnable(RetryCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    LanteMexProfileRetry.updateStateFor(this.callback.thread.retry, RetryState.DONE);
  }
}
