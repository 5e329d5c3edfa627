/*
 * Worker thread that adds the backup JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadBackupSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadBackupSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getBackupJson());
        } finally {
            // Runs in finally, so the item is marked loaded even if the fetch throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
