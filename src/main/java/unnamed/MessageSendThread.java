/*
 * Background thread that clears the opt-out flag on the server and locally, restarts registration,
 * and then hands its text to the dialog handler as message 3.
 */
package unnamed;

import android.os.Message;

class MessageSendThread extends Thread {
    final ConsentDialogFragment this$0;
    final String val$text;

    MessageSendThread(ConsentDialogFragment consentDialogFragment, String str) {
        this.this$0 = consentDialogFragment;
        this.val$text = str;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Any NetworkException skips the remaining steps, including the message, and dialog 7 is
        // requested from this worker thread instead.
        try {
            this.this$0.settings.getServerClient().setOptOut(false);
            this.this$0.settings.startRegistrationThread();
            this.this$0.settings.setOptOut(false);
            Message m2 = ConsentDialogFragment.dialogHandler.obtainMessage(3, this.val$text);
            ConsentDialogFragment.dialogHandler.sendMessage(m2);
        } catch (NetworkException e) {
            Logger.logException("MainDialogFragment", e);
            this.this$0.showDialog(7);
        }
    }
}
