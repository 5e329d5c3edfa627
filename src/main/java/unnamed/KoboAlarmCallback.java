/*
 * Completion callback for LoadKoboAlarmSectionThread that adds the Kobo alarm JSON to that thread's
 * group, on whichever thread calls onComplete.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class KoboAlarmCallback implements Callback {
    final LoadKoboAlarmSectionThread thread;

    KoboAlarmCallback(LoadKoboAlarmSectionThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete() {
        LanteMexProfile.appendJsonArray(thread.profile, LanteMexProfile.getProfileInfo().getKoboAlarmJson());
    }
}
