/*
 * Runs on the UI thread and starts the final send step with the company id and reference carried
 * by the callback.
 */
package unnamed;

class ProfileLoadedRunnable implements Runnable {

    final ProfileLoadCallback callback;

    ProfileLoadedRunnable(ProfileLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.loadThread.fragment.startProfileRefresh(callback.companyId, callback.reference);
    }
}
