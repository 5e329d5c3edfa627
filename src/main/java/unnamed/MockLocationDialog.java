/*
 * Runnable that runs on the UI thread and shows the manual-fix dialog, titled with the developer
 * options page, with either on or off instructions. It then stores the dialog on the owning fix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class MockLocationDialog implements Runnable {
	final MockLocationFix owner;
	final int state;

	MockLocationDialog(MockLocationFix owner, int state) {
		this.owner = owner;
		this.state = state;
	}

	public void run() {
		String stateString;
		// Only state 1 picks the "on" text; 0 and every other number pick "off".
		if (state == 1)
			stateString = owner.getActivity().getString(R.string.fix_action_mock_location_on);
		else
			stateString = owner.getActivity().getString(R.string.fix_action_mock_location_off);
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), 
				owner.getActivity().getString(R.string.fix_page_developer_options), stateString, 
				new MockLocationDialogListener(this));
		owner.setDialog(dialog);
	}

}
