/*
 * Fetches the push registration on a background thread, serialises it to JSON and posts
 * SaveResultRunnable to the UI thread while the fragment is still attached; it stores that string
 * under this thread's index. The fetched object is also kept on the owner's profileStore field.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

class ProfileSaveThread extends Thread {
    final SharedPreferences prefs;
    final DeviceInfoFragment owner;
    final int index;

    ProfileSaveThread(DeviceInfoFragment owner, SharedPreferences prefs, int index) {
        super();
        this.owner = owner;
        this.prefs = prefs;
        this.index = index;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.owner.profileStore = DeviceInfoFragment.sessionManager.getProfileStore();
        String profileJson = this.owner.profileStore.toJson().toString();
        Activity a = this.owner.getActivity();
        if (a != null)
            a.runOnUiThread(new SaveResultRunnable(this, profileJson));
    }
}
