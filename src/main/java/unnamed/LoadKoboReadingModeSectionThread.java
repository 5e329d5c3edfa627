/*
 * Worker thread that adds the Kobo reading mode JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadKoboReadingModeSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadKoboReadingModeSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getKoboReadingModeJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding fails.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
