/*
 * Retries the second send step from the retry activity. It registers for push first, outside the
 * try, then calls sendSecondPart with the session's server client and profile manager. Success goes
 * through RetryCallback and sets the state to DONE. Any exception from the send resets the session
 * send state and sets RETRY on the UI thread.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;

public class RetryThread
  extends Thread
{
  final LanteMexProfileRetry retry;
  
  public RetryThread(LanteMexProfileRetry retry)
  {
    this.retry = retry;
  }
  
  @Override
  public void run()
  {
    Looper.prepare();
    LanteMexProfileRetry.getSession(this.retry).getProfileStore().register();
    try
    {
      LanteMexProfile.sendSecondPart(LanteMexProfileRetry.getCompanyId(this.retry), LanteMexProfileRetry.getRefId(this.retry), LanteMexProfileRetry.getSession(this.retry).getServerClient(), LanteMexProfileRetry.getSession(this.retry).getProfileManager(), new RetryCallback(this));
    }
    catch (Exception e)
    {
      LanteMexProfileRetry.getSession(this.retry).setProfileSendState(0);
      this.retry.runOnUiThread(new RetryFailedRunnable(this));
    }
  }
}
