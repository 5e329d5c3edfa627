/*
 * Closing step of a refresh, run from the shared handler one second after the worker. For forced
 * refreshes it hides the main progress and restores the status line to the check-for-notifications
 * text in a fixed colour. In every case it reports the refresh as done to the messages object with
 * its current activity.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.R;

class MessagesRefreshFinishedRunnable implements Runnable {

    final MessagesRefreshThread thread;

    MessagesRefreshFinishedRunnable(MessagesRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.forceUpdate) {
            LanteMexMain.hideProgress(true);
            LanteMexMessages.getStatusText(thread.messages).setText(R.string.check_for_new_notifications);
            LanteMexMessages.getStatusText(thread.messages).setTextColor(Color.parseColor("#222222"));
            LanteMexMessages.getStatusContainer(thread.messages).setVisibility(View.VISIBLE);
        }
        thread.messages.onRefreshDone(thread.messages.getActivity());
    }
}
