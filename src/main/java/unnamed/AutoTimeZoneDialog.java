package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

/**
 * UI-thread Runnable that shows the date-and-time manual-fix dialog with time-zone on or off
 * instructions. It hands the dialog to its AutoTimeZoneFix.
 */
class AutoTimeZoneDialog implements Runnable {
	final AutoTimeZoneFix owner;
	final int state;
	
	AutoTimeZoneDialog(AutoTimeZoneFix owner, int state) {
		this.owner = owner;
		this.state = state;
	}

	public void run() {
		String stateString;
		// Only state 1 selects the "on" instructions; every other value selects "off".
		if (state == 1) {
			stateString = owner.getActivity().getString(R.string.fix_action_auto_time_zone_on);
		} else {
			stateString = owner.getActivity().getString(R.string.fix_action_auto_time_zone_off);	
		}
		
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), 
				owner.getActivity().getString(R.string.fix_page_date_time), 
				stateString, 
				new AutoTimeZoneDialogListener(this));

		owner.setDialog(dialog);
	}

}
