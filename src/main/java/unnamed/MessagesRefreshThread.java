/*
 * Background worker for one message refresh. If the messages object reports no refresh in
 * progress, it posts a connection-problem toast to the shared handler. When an activity was given,
 * it then stops the spinner on the UI thread and notifies the launcher. One second later the
 * shared handler runs the refresh-finished step.
 */
package unnamed;

import android.app.Activity;

import com.lantemex.agent.k.LanteMexMessages;

public class MessagesRefreshThread extends Thread {

    final LanteMexMessages messages;
    final Activity activity;
    final boolean forceUpdate;

    public MessagesRefreshThread(LanteMexMessages messages, Activity activity, boolean forceUpdate) {
        this.messages = messages;
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        try {
            if (!LanteMexMessages.refreshFromServer(messages)) {
                LanteMexMessages.getHandler().post(new ConnectionProblemToastRunnable(this));
            }

        } catch (Exception e) {
            Logger.warn("CCMessages", "refreshMessages exception" + e.toString());
        } finally {
            if (activity != null) {
                activity.runOnUiThread(new MessagesSpinnerRunnable(this));
                try {
                    LanteMexMessages.sendMessageToLauncher(activity);
                } catch (Exception e) {
                    Logger.warn("CCMessages", "Refresh - sendMessageToAcmeLauncher exception" + e.toString());
                }
            }
        }

        // This post sits outside finally but still always runs, because the catch takes every
        // Exception.
        LanteMexMessages.getHandler().postDelayed(new MessagesRefreshFinishedRunnable(this), 1000);
    }
}
