/*
 * Re-enables the connect thread's view and makes it clickable again, on the UI thread, after every
 * fetch attempt.
 */
package unnamed;

class EnableViewRunnable implements Runnable {
    final FullLogConnectThread connectThread;

    EnableViewRunnable(FullLogConnectThread connectThread) {
        this.connectThread = connectThread;
    }

    @Override
    public void run() {
        connectThread.view.setEnabled(true);
        connectThread.view.setClickable(true);
    }
}
