/*
 * Worker thread that sends the second part of a profile for a company and reference id, using the
 * ask-detail screen's session and profile manager. A network failure opens the retry screen, set
 * to resume at the second part. Any failure resets the screen's progress to 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;

public class AskDetailThread extends Thread {
    final LanteMexAskDetail val$ccd;
    final int val$companyId;
    final String val$refId;

    public AskDetailThread(LanteMexAskDetail ccd, int i, String str) {
        this.val$ccd = ccd;
        this.val$companyId = i;
        this.val$refId = str;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            // Looper.prepare sits inside the try, so a failure there also lands in the catch
            // blocks. It gives this new thread a looper before sendSecondPart runs.
            Looper.prepare();
            LanteMexProfile.sendSecondPart(this.val$companyId, this.val$refId, LanteMexAskDetail.getSession(this.val$ccd), LanteMexAskDetail.getProfileManager(this.val$ccd), new AskDetailCallback(this));
        } catch (NetworkException e) {
            Intent i = new Intent(this.val$ccd.getApplicationContext(), LanteMexProfileRetry.class);
            i.putExtra("companyId", this.val$companyId);
            i.putExtra("refId", this.val$refId);
            i.putExtra("part", RetryStage.SECOND_PART);
            this.val$ccd.startActivity(i);
            LanteMexAskDetail.getProgressHost(this.val$ccd).setProfileSendState(0);
        } catch (Exception e2) {
            Logger.wtf("CCAskDetail", e2);
            LanteMexAskDetail.getProgressHost(this.val$ccd).setProfileSendState(0);
        }
    }
}
