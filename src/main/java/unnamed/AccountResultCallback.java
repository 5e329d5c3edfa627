/*
 * Callback for the account switch started by AccountSelectListener. Both outcomes of
 * onAccountReady first send message 10 with the listener's tag.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

class AccountResultCallback implements AccountCallback {
    final AccountSelectListener listener;

    AccountResultCallback(AccountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccountReady(Activity activity) {
        // When the user is not opted out, the opt-out flag is saved as false and the activity's
        // onLoaded is posted, queued behind the message just sent.
        if (!this.listener.host.settings.isOptedOut()) {
            Message m = ConsentDialogFragment.dialogHandler.obtainMessage(10, this.listener.tag);
            ConsentDialogFragment.dialogHandler.sendMessage(m);
            this.listener.host.settings.setOptOut(false);
            ConsentDialogFragment.dialogHandler.post(new ActivityContinueRunnable(this, activity));
            return;
        }
        // When opted out, dialog 1 is shown or queued under the same tag instead of continuing the
        // flow.
        Message m2 = ConsentDialogFragment.dialogHandler.obtainMessage(10, this.listener.tag);
        ConsentDialogFragment.dialogHandler.sendMessage(m2);
        this.listener.host.showOrQueueDialog(1, this.listener.tag);
    }

    @Override
    public void onFailure(NetworkException error) {
        // A network failure shows dialog 7.
        this.listener.host.showDialog(7);
    }
}
