/*
 * Callback for the account switch started by AccountSelectListener. Both outcomes of
 * onAccountReady first send message 10 with the listener's tag.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

class AccountResultCallback implements AccountCallback {
    final AccountSelectListener this$1;

    AccountResultCallback(AccountSelectListener accountSelectListener) {
        this.this$1 = accountSelectListener;
    }

    @Override
    public void onAccountReady(Activity activity) {
        // When the user is not opted out, the opt-out flag is saved as false and the activity's
        // onLoaded is posted, queued behind the message just sent.
        if (!this.this$1.this$0.settings.isOptedOut()) {
            Message m = ConsentDialogFragment.dialogHandler.obtainMessage(10, this.this$1.val$tag);
            ConsentDialogFragment.dialogHandler.sendMessage(m);
            this.this$1.this$0.settings.setOptOut(false);
            ConsentDialogFragment.dialogHandler.post(new ActivityContinueRunnable(this, activity));
            return;
        }
        // When opted out, dialog 1 is shown or queued under the same tag instead of continuing the
        // flow.
        Message m2 = ConsentDialogFragment.dialogHandler.obtainMessage(10, this.this$1.val$tag);
        ConsentDialogFragment.dialogHandler.sendMessage(m2);
        this.this$1.this$0.showOrQueueDialog(1, this.this$1.val$tag);
    }

    @Override
    public void onFailure(NetworkException error) {
        // A network failure shows dialog 7.
        this.this$1.this$0.showDialog(7);
    }
}
