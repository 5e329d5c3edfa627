/*
 * Refreshes the profile list adapter when run, so post it to the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class NotifyAdapterRunnable implements Runnable {
    @Override
    public void run() {
        LanteMexProfile.getAdapter().notifyDataSetChanged();
    }
}
