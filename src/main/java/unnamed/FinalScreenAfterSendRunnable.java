/*
 * Runs on the UI thread after a successful retry and opens the activity's final screen.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexPreviewFullLog;

class FinalScreenAfterSendRunnable implements Runnable {
    final FullLogSendThread sendThread;

    FinalScreenAfterSendRunnable(FullLogSendThread sendThread) {
        this.sendThread = sendThread;
    }

    @Override
    public void run() {
        // A send that outlived its screen's recreation (a rotation) ends on the new screen, the one
        // the log controller now serves.
        LanteMexPreviewFullLog activity = sendThread.activity;
        if (activity.isChangingConfigurations() && LanteMexPreviewFullLog.getLogController().activity != null)
            activity = (LanteMexPreviewFullLog) LanteMexPreviewFullLog.getLogController().activity;
        activity.openFinalScreen();
    }
}
