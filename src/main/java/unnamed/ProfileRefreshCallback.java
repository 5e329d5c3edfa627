/*
 * Finishes a successful send: it resets the retry count, closes the progress dialog, then moves to
 * the UI thread to show the confirmation.
 */
package unnamed;

class ProfileRefreshCallback implements Callback {
    final ProfileRefreshThread thread;

    ProfileRefreshCallback(ProfileRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete() {
        SendProfileFragment.agent.setRetryCount(0);
        thread.fragment.hideProgressDialog();
        thread.fragment.getActivity().runOnUiThread(new DiagnosticsTextUpdater(this));
    }
}
