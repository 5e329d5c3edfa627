/*
 * Worker thread that adds a loading placeholder to one group, fills the group with the Kobo info JSON
 * from the static profile info, then marks the item loaded.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadKoboInfoSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadKoboInfoSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendLoadingRow(profile);
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getKoboInfoJson());
        } finally {
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
