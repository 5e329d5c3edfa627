/*
 * Shows the manual-fix dialog on the UI thread, naming the wireless page and the on or off step.
 * It stores the dialog on the fix so FixManager can see whether it is still showing.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AirplaneDialogRunnable implements Runnable {
    final AirplaneModeFix owner;
    final int targetState;

    AirplaneDialogRunnable(AirplaneModeFix owner, int targetState) {
        this.owner = owner;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        String directionsText = targetState == 1 ? owner.getActivity().getString(R.string.fix_action_airplane_mode_on) : owner.getActivity().getString(R.string.fix_action_airplane_mode_off);
        String page = owner.getActivity().getResources().getString(R.string.fix_page_wireless_networks);


        Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), page, directionsText, new AirplaneDialogClickListener(this));
        owner.setDialog(dialog);
    }


}
