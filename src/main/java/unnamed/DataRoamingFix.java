/*
 * Brings data roaming to the wanted state. performFix first compares the secure setting with the
 * number in getValue(). Only on a mismatch does it mark the fix active and post a dialog with on
 * or off directions. checkResult reruns the comparison. performSystemFix writes the wanted value
 * straight into the secure setting.
 */
package unnamed;

import android.provider.Settings;

import com.lantemex.agent.k.R;

public class DataRoamingFix extends FixAction {

    /**
     * Sets the enabled flag to whether the current roaming value equals the fix value's number. A read
     * or parse failure is logged and leaves the flag unchanged.
     */
    private void verifyDataRoaming() {

        try {
            int currentDataRoaming = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.DATA_ROAMING);
            int desiredDataRoaming = Integer.valueOf(getValue());
            if (currentDataRoaming == desiredDataRoaming) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } catch (Exception e) {
            Logger.logException("Fixes", e);
        }

    }

    protected void performFix(String action) {
        verifyDataRoaming();

        // The flag reflects the check just made, so a setting that already matches shows no
        // dialog.
        if (!isEnabled()) {
            setActive(true);
            String directionsText;
            int state = Integer.parseInt(action);
            // Only 1 selects the "on" directions; other numbers select "off".
            if (state == 1) {
                directionsText = getActivity().getResources().getString(R.string.fix_action_data_roaming_on);
            } else {
                directionsText = getActivity().getResources().getString(R.string.fix_action_data_roaming_off);
            }
            getActivity().runOnUiThread(new DataRoamingDialog(this, directionsText));
        }
    }

    protected void performSystemFix(String action) {
        // The value comes from getValue(), not from the argument, and the int widens to a long.
        Settings.Secure.putLong(getActivity().getContentResolver(), Settings.Secure.DATA_ROAMING,
                Integer.valueOf(getValue()));
    }

    public void checkResult() {
        verifyDataRoaming();
    }
}
