/*
 * Runs on the UI thread to store one saved profile, close the progress dialog and confirm the save
 * with a toast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;

import com.lantemex.agent.k.R;

class SaveResultRunnable implements Runnable {
    final ProfileSaveThread parent;
    final String profileJson;

    SaveResultRunnable(ProfileSaveThread parent, String profileJson) {
        super();
        this.parent = parent;
        this.profileJson = profileJson;
    }

    @Override
    public void run() {
        SharedPreferences.Editor edit = parent.prefs.edit();
        // Each profile gets its own key, and the count is set to index + 1 rather than
        // incremented; for example, index 2 writes device_info_2 and a count of 3.
        edit.putString("device_info_" + parent.index, profileJson);
        edit.putInt("device_info_count", parent.index + 1);
        edit.commit();
        DialogFragment fragment = (DialogFragment) parent.owner.getFragmentManager()
                .findFragmentByTag("pbar");
        // The progress fragment is dismissed only if it is still present, and state loss is
        // allowed so the call does not throw after the activity has saved its state.
        if(fragment != null) {
            fragment.dismissAllowingStateLoss();
        }

        DeviceUtil.showToastResId(parent.owner.getActivity(), R.string.profile_successfully_saved, 0);
    }
}
