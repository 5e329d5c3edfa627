/*
 * Runs after a profile is sent. It shows a toast, then restarts the main screen on tab 2 with the
 * activities above it cleared, and finishes the current activity. Last, it opens the detail view
 * for the owner's company id and ref id, reaching the activity through owner.owner.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.R;

class AskProfileSentRunnable implements Runnable {
    final UiPostCallback owner;

    AskProfileSentRunnable(UiPostCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeviceUtil.showToastResId(owner.owner.activity,
                R.string.profile_sent, Toast.LENGTH_SHORT);

        Intent i = new Intent(owner.owner.activity, LanteMexMain.class);
        i.putExtra("tabpage", 2);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.owner.activity.startActivity(i);
        owner.owner.activity.finish();

        // send to detail
        LanteMexAskDetail.sendSecondPart(owner.owner.activity, owner.companyId, owner.refId);
    }
}
