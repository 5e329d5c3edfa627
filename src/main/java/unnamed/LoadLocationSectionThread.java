/*
 * Worker thread that adds the location JSON to one group and then marks the item loaded.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadLocationSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadLocationSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            // Prepares a looper first, so code called by getLocationJson can create a Handler on
            // this thread.
            Looper.prepare();
            LanteMexProfile.appendJsonArray(profile, LanteMexProfile.getProfileInfo().getLocationJson());
        } finally {
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
