/*
 * Worker thread that adds the security JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadSecuritySectionThread extends Thread {
    final ProfileGroup profile;

    public LoadSecuritySectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getSecurityJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding fails.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
