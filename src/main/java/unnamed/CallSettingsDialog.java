/*
 * UI-thread Runnable that shows a manual-fix dialog with the call settings page title and
 * instruction text. It stores the dialog on its CallSettingsFix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class CallSettingsDialog implements Runnable {
	final CallSettingsFix owner;

	CallSettingsDialog(CallSettingsFix owner) {
		this.owner = owner;
	}

	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(
				owner.getActivity(),
				owner.getActivity().getString(R.string.fix_page_call_settings),
				owner.getActivity().getString(R.string.fix_action_call_settings),
				new CallSettingsDialogListener(this));
		owner.setDialog(dialog);
	}
}
