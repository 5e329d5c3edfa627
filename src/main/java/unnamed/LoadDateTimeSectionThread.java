/*
 * Worker thread that adds the date and time JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadDateTimeSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadDateTimeSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getDateTimeJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
