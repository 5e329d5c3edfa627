/*
 * Runs on the UI thread, adding one log line's info, text and blank rows to the loading thread's
 * group in that order, then refreshing the adapter.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class AppendLogEntriesRunnable implements Runnable {
    final LoadFullLogThread thread;
    final ProfileChild infoEntry;
    final ProfileChild textEntry;
    final ProfileChild blankEntry;

    AppendLogEntriesRunnable(LoadFullLogThread thread, ProfileChild infoEntry, ProfileChild textEntry, ProfileChild blankEntry) {
        this.thread = thread;
        this.infoEntry = infoEntry;
        this.textEntry = textEntry;
        this.blankEntry = blankEntry;
    }

    @Override
    public void run() {
        try {
            thread.profile.children.add(infoEntry);
            thread.profile.children.add(textEntry);
            thread.profile.children.add(blankEntry);
            LanteMexProfile.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            // The exception is caught and logged instead of being thrown out of the posted
            // runnable into the UI thread's loop.
            Logger.error("CCProfile", e);
        }
    }
}
