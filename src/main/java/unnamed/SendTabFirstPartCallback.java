/*
 * Callback for the first send part. On completion, while the fragment is still attached to an
 * activity, it moves to the UI thread and hands the saved company id and reference to the final
 * step.
 */
package unnamed;

import android.app.Activity;

class SendTabFirstPartCallback implements Callback {

    final SendTabFirstPartThread firstPartThread;
    final int companyId;
    final String reference;

    SendTabFirstPartCallback(SendTabFirstPartThread firstPartThread, int companyId, String reference) {
        this.firstPartThread = firstPartThread;
        this.companyId = companyId;
        this.reference = reference;
    }

    @Override
    public void onComplete() {
        Activity a = this.firstPartThread.fragment.getActivity();
        if (a != null)
            a.runOnUiThread(new SendTabFirstPartDoneRunnable(this));
    }
}
