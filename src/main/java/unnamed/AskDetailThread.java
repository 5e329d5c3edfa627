/*
 * Worker thread that sends the second part of a profile for a company and reference id, using the
 * ask-detail screen's server client and profile manager. A network failure opens the retry screen, set
 * to resume at the second part. Any failure resets the screen's progress to 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;

public class AskDetailThread extends Thread {
    final LanteMexAskDetail activity;
    final int companyId;
    final String refId;

    public AskDetailThread(LanteMexAskDetail activity, int companyId, String refId) {
        this.activity = activity;
        this.companyId = companyId;
        this.refId = refId;
    }

    @Override
    public void run() {
        try {
            // Looper.prepare sits inside the try, so a failure there also lands in the catch
            // blocks. It gives this new thread a looper before sendSecondPart runs.
            Looper.prepare();
            LanteMexProfile.sendSecondPart(this.companyId, this.refId, LanteMexAskDetail.getClient(this.activity), LanteMexAskDetail.getProfileManager(this.activity), new AskDetailCallback(this));
        } catch (NetworkException e) {
            Intent i = new Intent(this.activity.getApplicationContext(), LanteMexProfileRetry.class);
            i.putExtra("companyId", this.companyId);
            i.putExtra("refId", this.refId);
            i.putExtra("part", RetryStage.SECOND_PART);
            this.activity.startActivity(i);
            LanteMexAskDetail.getAgentState(this.activity).setProfileSendState(0);
        } catch (Exception e2) {
            Logger.wtf("CCAskDetail", e2);
            LanteMexAskDetail.getAgentState(this.activity).setProfileSendState(0);
        }
    }
}
