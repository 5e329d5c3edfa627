/*
 * Worker thread that adds the VPN JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadVpnSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadVpnSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getVpnJson());
        } finally {
            // Runs in finally, so the item is marked loaded even if the fetch throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
