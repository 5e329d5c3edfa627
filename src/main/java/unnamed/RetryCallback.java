/*
 * Moves completion of a retry back onto the retry activity's UI thread.
 */
package unnamed;

class RetryCallback
  implements Callback
{
  final RetryThread thread;
  
  RetryCallback(RetryThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void onComplete()
  {
    this.thread.retry.runOnUiThread(new RetryDoneRunnable(this));
  }
}
