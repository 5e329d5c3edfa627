/*
 * Posted to the UI thread, this task shows the manual-fix directions for the requested sleep
 * policy and stores it on the owner through setDialog. The button listener receives this task so
 * it can reach the owner's activity.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class SleepPolicyDialogTask implements Runnable {
    final WifiSleepPolicyFix owner;
    final int newPolicyInt;

    SleepPolicyDialogTask(WifiSleepPolicyFix owner, int newPolicyInt) {
        this.owner = owner;
        this.newPolicyInt = newPolicyInt;
    }

    @Override
    public void run() {
        String directionsText = "";

        if (newPolicyInt == 0) {
            directionsText = owner.getActivity().getString(R.string.fix_action_wifi_sleep_policy_never);
        } else if (newPolicyInt == 1) {
            directionsText = owner.getActivity().getString(R.string.fix_action_wifi_sleep_policy_plug_in);
        } else {
            // Every value other than 0 or 1, negatives included, gets this text.
            directionsText = owner.getActivity().getString(R.string.fix_action_wifi_sleep_policy_always);
        }
        Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), owner.getActivity().getString(R.string.fix_page_date_time), directionsText, new SleepPolicyClickListener(this));

        owner.setDialog(dialog);
    }
}
