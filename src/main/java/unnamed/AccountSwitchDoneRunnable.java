/*
 * Main-thread success step of the account switch. It hands the progress dialog's activity to the
 * waiting callback, then sends message 10 carrying the progress tag.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

class AccountSwitchDoneRunnable implements Runnable {
    final AccountSwitchThread thread;

    AccountSwitchDoneRunnable(AccountSwitchThread thread) {
        this.thread = thread;
    }

    @Override // java.lang.Runnable
    public void run() {
        DialogFragment f = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag("_intern:pbar");
        // If the progress fragment is gone, the callback is never called and only an error is
        // logged.
        if (f != null) {
            this.thread.callback.onAccountReady(f.getActivity());
            Message m = ConsentDialogFragment.dialogHandler.obtainMessage(10, "_intern:pbar");
            ConsentDialogFragment.dialogHandler.sendMessage(m);
            return;
        }
        Logger.d("MainDialogFragment", "Fatal error! Progress fragment lost!");
    }
}
