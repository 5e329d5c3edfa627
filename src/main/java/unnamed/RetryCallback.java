/*
 * Moves completion of a retry back onto the retry activity's UI thread.
 */
package unnamed;

class RetryCallback
  implements Callback
{
  final RetryThread thread;
  
  RetryCallback(RetryThread rt)
  {
    this.thread = rt;
  }
  
  @Override
  public void onComplete()
  {
    this.thread.retry.runOnUiThread(new RetryDoneRunnable(this));
  }
}
