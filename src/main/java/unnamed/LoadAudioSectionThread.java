/*
 * Worker thread that adds the audio JSON from the static profile info to one group.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadAudioSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadAudioSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getAudioJson());
        } finally {
            // Runs in finally, so the item is marked loaded even if the fetch throws.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
