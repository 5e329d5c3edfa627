/*
 * UI-thread Runnable that shows the application settings manual-fix dialog with clear-data
 * instructions. It stores the dialog on its AppDataClearFix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AppDataClearDialog implements Runnable {
	final AppDataClearFix owner;
	final String packageName;
	
	AppDataClearDialog(AppDataClearFix owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), 
				owner.getActivity().getString(R.string.fix_page_application_settings), 
				owner.getActivity().getString(R.string.fix_action_clear_data), 
				new AppDataClearDialogListener(this));

		owner.setDialog(dialog);
	}

}
