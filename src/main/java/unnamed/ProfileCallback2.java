/*
 * Completion callback for LoadRequestedSectionThread that adds the fallback JSON to that thread's
 * group, on whichever thread calls onComplete.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class ProfileCallback2 implements Callback {
    final LoadRequestedSectionThread thread;

    ProfileCallback2(LoadRequestedSectionThread thread) {
        this.thread = thread;
    }

    @Override
    public void onComplete() {
        LanteMexProfile.appendJsonArray(thread.profile, LanteMexProfile.getProfileInfo().getFallbackJson());
    }
}
