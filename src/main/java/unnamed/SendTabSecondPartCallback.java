/*
 * Finishes a successful send: it resets the send state, closes the progress dialog, then, while
 * the fragment is still attached, moves to the UI thread to show the confirmation.
 */
package unnamed;

import android.app.Activity;

class SendTabSecondPartCallback implements Callback {
    final SendTabSecondPartThread thread;

    SendTabSecondPartCallback(SendTabSecondPartThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete() {
        SendProfileFragment.agent.setProfileSendState(0);
        thread.fragment.hideProgressDialog();
        Activity a = thread.fragment.getActivity();
        if (a != null)
            a.runOnUiThread(new DiagnosticsTextUpdater(this));
    }
}
