/*
 * UI-thread Runnable that shows the date-and-time manual-fix dialog with on or off instructions.
 * It stores the dialog on its AutoTimeFix so the fix holds it.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AutoTimeDialog implements Runnable {
	final AutoTimeFix owner;
	final int state;
	
	AutoTimeDialog(AutoTimeFix owner, int state) {
		this.owner = owner;
		this.state = state;
	}

	public void run() {
		String stateString;
		// Only state 1 shows the "on" text; 0 or any other value shows "off".
		if (state == 1) {
			stateString = owner.getActivity().getString(R.string.fix_action_auto_date_time_on);
		} else {
			stateString = owner.getActivity().getString(R.string.fix_action_auto_date_time_off);	
		}
		
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), 
				owner.getActivity().getString(R.string.fix_page_date_time), 
				stateString, 
				new AutoTimeDialogListener(this));

		owner.setDialog(dialog);
	}

}
