/*
 * Shows the manual-fix dialog on the UI thread, naming the wireless page and the on or off step.
 * It stores the dialog on the fix so FixManager can see whether it is still showing.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AirplaneDialogRunnable implements Runnable {
    final AirplaneModeFix owner;
    final int airplaneOn;

    AirplaneDialogRunnable(AirplaneModeFix owner, int airplaneOn) {
        this.owner = owner;
        this.airplaneOn = airplaneOn;
    }

    @Override
    public void run() {
        String turnOn = airplaneOn == 1 ? owner.getActivity().getString(R.string.fix_action_airplane_mode_on) : owner.getActivity().getString(R.string.fix_action_airplane_mode_off);
        String category = owner.getActivity().getResources().getString(R.string.fix_page_wireless_networks);


        Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), category, turnOn, new AirplaneDialogClickListener(this));
        owner.setDialog(dialog);
    }


}
