/*
 * When the applications are collected, adds them to the group; otherwise it requests stats, and
 * ProfileFetchCallback appends the parsed items later on the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadApplicationsSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadApplicationsSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if(LanteMexProfile.getProfileInfo().hasApplications()) {
                LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getCollectedApplications());
            } else {
                LanteMexProfile.getProfileInfo().requestStats(new ProfileFetchCallback(this));
            }

        } finally {
            // Marks the item loaded as soon as requestStats returns, possibly before the stats
            // arrive.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
