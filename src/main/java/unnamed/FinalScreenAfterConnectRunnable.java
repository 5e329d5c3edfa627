/*
 * Posted to the UI thread after a successful fetch to open the activity's final screen.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexPreviewFullLog;

class FinalScreenAfterConnectRunnable implements Runnable {
    final FullLogConnectThread connectThread;

    FinalScreenAfterConnectRunnable(FullLogConnectThread connectThread) {
        this.connectThread = connectThread;
    }

    @Override
    public void run() {
        // A send that outlived its screen's recreation (a rotation) ends on the new screen, the one
        // the log controller now serves.
        LanteMexPreviewFullLog activity = connectThread.activity;
        if (activity.isChangingConfigurations() && LanteMexPreviewFullLog.getLogController().activity != null)
            activity = (LanteMexPreviewFullLog) LanteMexPreviewFullLog.getLogController().activity;
        activity.openFinalScreen();
    }
}
