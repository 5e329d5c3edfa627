/*
 * Asks the static profile info to request data; ProfileCallback2 adds the fallback JSON to this
 * thread's group on completion.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadRequestedSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadRequestedSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.getProfileInfo().requestData(new ProfileCallback2(this));
        } finally {
            // Runs as soon as requestData returns, which may be before onComplete has fired.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
