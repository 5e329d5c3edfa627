/*
 * Runs on the UI thread after a successful retry and opens the activity's final screen.
 */
package unnamed;

class RetryRefreshRunnable implements Runnable {
    final FullLogRetryThread retryThread;

    RetryRefreshRunnable(FullLogRetryThread retryThread) {
        this.retryThread = retryThread;
    }

    @Override
    public void run() {
        retryThread.activity.openFinalScreen();
    }
}
