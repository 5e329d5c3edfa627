/*
 * Applies a wifi sleep policy choice. On API 17 and later, performFix first runs checkSleepPolicy,
 * whose result sets the enabled flag that performFix then reads; if the current Global setting
 * differs from the target, it marks the helper active and posts a dialog on the UI thread. Below
 * 17 it writes the System setting directly. checkResult reruns the same check.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

/**
 * Restore wifi sleep policy
 */
public class WifiSleepPolicyFix extends FixAction {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void checkSleepPolicy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Throws SettingNotFoundException if the setting is absent; the enabled flag then
                // keeps its previous value.
                int currentPolicy = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY);
                Logger.d("Fixes", "newVal " + currentPolicy);
                // Enabled means the current policy already equals the target, e.g. current 2 with
                // target "2" gives true.
                if (currentPolicy != Integer.valueOf(getValue())) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            } catch (Settings.SettingNotFoundException e) {
                Logger.error("Fixes", e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void performSystemFix(String newValue) {
        try {
            Settings.Global.putLong(getActivity().getContentResolver(),
                    Settings.Global.WIFI_SLEEP_POLICY, Integer.valueOf(getValue()));

            // Reached only if the write did not throw.
            setEnabled(false);
        } catch (Exception e) {
            Logger.error("Fixes", e);
        }
    }

    @Override
    protected void performFix(String newValue) {

        // Parsed before the version check, so non-numeric input throws on every API level.
        int newPolicyInt = Integer.valueOf(newValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            checkSleepPolicy();
            // The dialog appears only when the current policy differs from the target; nothing is
            // written on this path.
            if (!isEnabled()) {

                setActive(true);

                getActivity().runOnUiThread(
                        new SleepPolicyDialogTask(this, newPolicyInt));
            }
        } else {
            boolean done = false;
            try {
                // putInt's success result becomes the enabled flag; an exception leaves it false.
                done = Settings.System.putInt(getActivity().getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, newPolicyInt);
            } catch (Exception e) {
                Logger.error("Fixes", e);
            }
            setEnabled(done);
        }
    }

    @Override
    public void checkResult() {
        checkSleepPolicy();
    }
}
