/*
 * Worker thread that adds the display JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadDisplaySectionThread extends Thread {
    final ProfileGroup profile;

    public LoadDisplaySectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getDisplayJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
