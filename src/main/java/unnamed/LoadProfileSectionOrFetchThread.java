/*
 * When a log is available, adds the log JSON to the group; otherwise it requests stats, and
 * ProfileFetchCallback appends the parsed items later on the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadProfileSectionOrFetchThread extends Thread {
    final ProfileGroup profile;

    public LoadProfileSectionOrFetchThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if(LanteMexProfile.getProfileInfo().isLogAvailable()) {
                LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getLogJson());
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
