/*
 * Asks the static profile info to request data; KoboAlarmCallback adds the Kobo alarm JSON to this
 * thread's group on completion.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class LoadKoboAlarmSectionThread extends Thread {
    final ProfileGroup profile;

    public LoadKoboAlarmSectionThread(ProfileGroup profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            LanteMexProfile.getProfileInfo().requestData(new KoboAlarmCallback(this));
        } finally {
            // Runs as soon as requestData returns, which may be before onComplete has fired.
            LanteMexProfile.resetLoadingFlag(profile);
        }
    }
}
