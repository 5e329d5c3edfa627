/*
 * Worker thread that adds the accessibility JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadAccessibilitySectionThread extends Thread {
    final ProfileGroup profile;

    public LoadAccessibilitySectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getAccessibilityJson());
        } finally {
            // Runs in finally, so the item is marked loaded even if the fetch throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
