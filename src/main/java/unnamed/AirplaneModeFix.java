/*
 * Sets airplane mode to the requested state and afterwards checks it against the value, where "1"
 * means on.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AirplaneModeFix extends FixAction {

    @Override
    public void performFix(String action) {
        // Any number other than 1 means off; text that is not a number throws
        // NumberFormatException.
        int targetState = Integer.parseInt(action) == 1 ? 1 : 0;

        boolean isModeOn = Settings.System.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == targetState;
        if (isModeOn) {
            // airplane mode is already in the requested state, do nothing
            return;
        }

        // From API 17 apps can no longer write the airplane setting. So the fix marks itself
        // active, which makes FixManager pause, and asks the user to switch it through a dialog
        // shown on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setActive(true);
            getActivity().runOnUiThread(new AirplaneDialogRunnable(this, targetState));

        } else {
            Settings.System.putInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, targetState);

            boolean isEnabled = targetState == 1;
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", isEnabled);
            getActivity().sendBroadcast(intent);
        }
    }


    @Override
    public void checkResult() {
        boolean isModeOn = Settings.System.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == Integer.valueOf(getValue());
        setEnabled(isModeOn);
    }
}
