/*
 * Worker thread that sends the second part of the profile for one company id and reference id.
 * Success continues in RetrySendCallback. A network failure opens LanteMexProfileRetry with both
 * ids and RetryStage.SECOND_PART, and any failure resets the session sending state to 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;
import com.lantemex.agent.k.LanteMexSendNewMessage;

public class RetrySendThread extends Thread {

    final LanteMexSendNewMessage activity;
    final int companyId;
    final String refId;
    
	public RetrySendThread(LanteMexSendNewMessage activity,
			int companyId, String refId) {
		super();
        this.activity = activity;
        this.companyId = companyId;
        this.refId = refId;
	}

	@Override
	public void run() {
		try {
			// A Looper is prepared because Android needs one before a Handler or Toast is created
			// on this thread.
			Looper.prepare();
			
			LanteMexProfile.sendSecondPart(companyId, refId, 
					LanteMexSendNewMessage.getClient(activity), 
					LanteMexSendNewMessage.getProfileManager(activity), 
					new RetrySendCallback(this));
		} catch (NetworkException ne) {
            Intent i = new Intent(activity.getApplicationContext(), LanteMexProfileRetry.class);
            i.putExtra("companyId", companyId);
            i.putExtra("refId", refId);
            i.putExtra("part", RetryStage.SECOND_PART);
            activity.startActivity(i);
            LanteMexSendNewMessage.getSession(activity).setProfileSendState(0);
		} catch (Exception e) {
			Logger.wtf("CCSendNewMessage", e);
			LanteMexSendNewMessage.getSession(activity).setProfileSendState(0);
		}
	}
}
