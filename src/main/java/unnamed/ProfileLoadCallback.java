/*
 * Callback for the first send part. On completion it moves to the UI thread and hands the saved
 * company id and reference to the final step, so the fragment must still be attached to an
 * activity.
 */
package unnamed;

import android.app.Activity;

class ProfileLoadCallback implements Callback {

    final ProfileLoadThread refreshThread;
    final int companyId;
    final String reference;

    ProfileLoadCallback(ProfileLoadThread refreshThread, int companyId, String reference) {
        this.refreshThread = refreshThread;
        this.companyId = companyId;
        this.reference = reference;
    }

    @Override
    public void onComplete() {
        Activity a = this.refreshThread.fragment.getActivity();
        a.runOnUiThread(new ProfileLoadedRunnable(this));
    }
}
