/*
 * Main-thread success step of the account switch. It hands the progress dialog's activity to the
 * waiting callback, then sends message 10 carrying the progress tag.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

class ProgressShowRunnable implements Runnable {
    final ProfileSaveThread2 this$1;

    ProgressShowRunnable(ProfileSaveThread2 profileSaveThread2) {
        this.this$1 = profileSaveThread2;
    }

    @Override // java.lang.Runnable
    public void run() {
        DialogFragment f = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag("_intern:pbar");
        // If the progress fragment is gone, the callback is never called and only an error is
        // logged.
        if (f != null) {
            this.this$1.val$callback.onAccountReady(f.getActivity());
            Message m = ConsentDialogFragment.dialogHandler.obtainMessage(10, "_intern:pbar");
            ConsentDialogFragment.dialogHandler.sendMessage(m);
            return;
        }
        Logger.d("MainDialogFragment", "Fatal error! Progress fragment lost!");
    }
}
