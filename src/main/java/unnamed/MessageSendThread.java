/*
 * Background thread that clears the opt-out flag on the server and locally, restarts registration,
 * and then hands its dialog tag to the dialog handler as message 3.
 */
package unnamed;

import android.os.Message;

class MessageSendThread extends Thread {
    final ConsentDialogFragment host;
    final String tag;

    MessageSendThread(ConsentDialogFragment host, String tag) {
        this.host = host;
        this.tag = tag;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Any NetworkException skips the remaining steps, including the message, and dialog 7 is
        // requested from this worker thread instead.
        try {
            this.host.settings.getServerClient().setOptOut(false);
            this.host.settings.startRegistrationThread();
            this.host.settings.setOptOut(false);
            Message m2 = ConsentDialogFragment.dialogHandler.obtainMessage(3, this.tag);
            ConsentDialogFragment.dialogHandler.sendMessage(m2);
        } catch (NetworkException e) {
            Logger.logException("MainDialogFragment", e);
            this.host.showDialog(7);
        }
    }
}
