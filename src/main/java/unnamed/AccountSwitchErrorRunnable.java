/*
 * Main-thread failure step of the account switch. While the progress fragment still exists, it
 * passes the network exception to the callback's onFailure and then sends message 10 carrying the
 * progress tag.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

class AccountSwitchErrorRunnable implements Runnable {
    final NetworkException error;
    final AccountSwitchThread thread;

    AccountSwitchErrorRunnable(AccountSwitchThread thread, NetworkException error) {
        this.thread = thread;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public void run() {
        DialogFragment f = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag("_intern:pbar");
        // The fragment serves only as this check. Without it the failure never reaches the
        // callback and is only logged.
        if (f != null) {
            this.thread.callback.onFailure(this.error);
            Message m = ConsentDialogFragment.dialogHandler.obtainMessage(10, "_intern:pbar");
            ConsentDialogFragment.dialogHandler.sendMessage(m);
            return;
        }
        Logger.d("MainDialogFragment", "Fatal error! Progress fragment lost!");
    }
}
