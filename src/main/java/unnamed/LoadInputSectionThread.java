/*
 * Worker thread that adds the input JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadInputSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadInputSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getInputJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
