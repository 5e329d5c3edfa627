/*
 * Worker thread that adds the memory JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadMemorySectionThread extends Thread {
    final ProfileGroup profile;

    public LoadMemorySectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getMemoryJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding fails.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
