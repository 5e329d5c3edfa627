/*
 * Callback for the first send part. On completion, while the fragment is still attached to an
 * activity, it moves to the UI thread and hands the saved company id and reference to the final
 * step.
 */
package unnamed;

import android.app.Activity;

class ProfileLoadCallback implements Callback {

    final ProfileLoadThread loadThread;
    final int companyId;
    final String reference;

    ProfileLoadCallback(ProfileLoadThread loadThread, int companyId, String reference) {
        this.loadThread = loadThread;
        this.companyId = companyId;
        this.reference = reference;
    }

    @Override
    public void onComplete() {
        Activity a = this.loadThread.fragment.getActivity();
        if (a != null)
            a.runOnUiThread(new ProfileLoadedRunnable(this));
    }
}
