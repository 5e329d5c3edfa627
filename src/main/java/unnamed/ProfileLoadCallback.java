/*
 * Callback for the first send part. On completion, while the fragment is still attached to an
 * activity, it moves to the UI thread and hands the saved company id and reference to the final
 * step.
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
        if (a != null)
            a.runOnUiThread(new ProfileLoadedRunnable(this));
    }
}
