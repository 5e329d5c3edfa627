/*
 * Worker thread that adds the CPU JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadCpuSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadCpuSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getCpuJson());
        } finally {
            // Runs in finally, so the item is marked loaded even if the fetch throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
