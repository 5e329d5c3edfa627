/*
 * Runnable that calls onLoaded on the activity captured by the account callback. That activity
 * must implement FlowListener, or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;

class ActivityContinueRunnable implements Runnable {
    final Activity activity;
    final AccountResultCallback callback;

    ActivityContinueRunnable(AccountResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((FlowListener) this.activity).onLoaded();
    }
}
