/*
 * UI-thread Runnable that shows the application settings manual-fix dialog with clear-cache
 * instructions. It keeps the package name so the button can open that app's details.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AppCacheClearDialog implements Runnable {
	final AppCacheClearFix owner;
	final String packageName;
	
	AppCacheClearDialog(AppCacheClearFix owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), 
				owner.getActivity().getString(R.string.fix_page_application_settings), 
				owner.getActivity().getString(R.string.fix_action_clear_cache),
				new AppCacheClearDialogListener(this));

		owner.setDialog(dialog);
	}
}
