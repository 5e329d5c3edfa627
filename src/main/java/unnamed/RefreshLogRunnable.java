/*
 * Posted to the UI thread after a successful fetch to open the activity's final screen.
 */
package unnamed;

class RefreshLogRunnable implements Runnable {
    final FullLogConnectThread connectThread;

    RefreshLogRunnable(FullLogConnectThread connectThread) {
        this.connectThread = connectThread;
    }

    @Override
    public void run() {
        connectThread.activity.openFinalScreen();
    }
}
