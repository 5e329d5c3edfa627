/*
 * Runs the second send step on a worker thread, with a callback that continues the chain on
 * success. If the step throws ProfileException, it resets the send state, hides progress and
 * starts the retry activity. That activity receives the company id, the reference id and the
 * SECOND_PART stage. Other exceptions are only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;

public class SecondPartThread extends Thread
{
  final LanteMexProfile profile;
  
  public SecondPartThread(LanteMexProfile profile)
  {
    this.profile = profile;
  }
  
  @Override
  public void run()
  {
    try
    {
      Looper.prepare();
      LanteMexProfile.sendSecondPart(LanteMexProfile.getCompanyId(this.profile), LanteMexProfile.getRefId(this.profile), LanteMexProfile.getSender(this.profile), LanteMexProfile.getProfileData(), new SecondPartCallback(this));
    }
    catch (ProfileException profileException)
    {
      LanteMexProfile.getProfileState().setProfileSendState(0);
      LanteMexProfile.dismissSendDialog(this.profile);
      Intent intent = new Intent(this.profile.getApplicationContext(), LanteMexProfileRetry.class);
      intent.putExtra("companyId", LanteMexProfile.getCompanyId(this.profile));
      intent.putExtra("refId", LanteMexProfile.getRefId(this.profile));
      intent.putExtra("part", RetryStage.SECOND_PART);
      this.profile.startActivity(intent);
    }
    catch (Exception e)
    {
      Logger.wtf("CCProfile", e);
    }
  }
}
