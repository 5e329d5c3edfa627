/*
 * Worker thread that adds a loading placeholder to one group, fills the group with the storage JSON
 * from the static profile info, then marks the item loaded.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadStorageInfoSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadStorageInfoSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendLoadingRow(profile);
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getStorageInfoJson());
        } finally {
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
