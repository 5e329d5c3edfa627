/*
 * Worker thread that adds the accounts JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadAccountsSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadAccountsSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getAccountsJson());
        } finally {
            // Runs in finally, so the item is marked loaded even when fetching or adding fails.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
