/*
 * Runs on the UI thread, appending each parsed child to the fetching thread's group in order, then
 * refreshing the adapter once.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

class AppendProfileItemsRunnable implements Runnable {
    final ProfileFetchCallback callback;
    final ArrayList items;

    AppendProfileItemsRunnable(ProfileFetchCallback callback, ArrayList items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        for (Object item : items) {
            // The item list is raw-typed, so each element is cast back to ProfileChild here.
            callback.thread.profile.children.add((ProfileChild) item);
        }
        LanteMexProfile.getAdapter().notifyDataSetChanged();
    }
}
