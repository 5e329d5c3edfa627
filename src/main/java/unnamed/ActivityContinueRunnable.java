/*
 * Runnable that calls onLoaded on the activity captured by the account callback. That activity
 * must implement FlowListener, or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;

class ActivityContinueRunnable implements Runnable {
    final Activity val$activity;
    final AccountResultCallback this$2;

    ActivityContinueRunnable(AccountResultCallback accountResultCallback, Activity activity) {
        this.this$2 = accountResultCallback;
        this.val$activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((FlowListener) this.val$activity).onLoaded();
    }
}
