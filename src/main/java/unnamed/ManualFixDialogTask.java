/*
 * UI-thread Runnable that shows the manual-fix dialog for a fix that only needs one settings
 * screen (GpsFix, LanguageFix): the page title and direction text, and an OK button that opens the
 * screen for settingsAction and dismisses the dialog. It stores the dialog on the fix.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

class ManualFixDialogTask implements Runnable, DialogInterface.OnClickListener {
	final FixAction owner;
	final int pageResId;
	final String text;
	final String settingsAction;

	ManualFixDialogTask(FixAction owner, int pageResId, String text, String settingsAction) {
		this.owner = owner;
		this.pageResId = pageResId;
		this.text = text;
		this.settingsAction = settingsAction;
	}

	@Override
	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(),
				owner.getActivity().getString(pageResId), text, this);
		owner.setDialog(dialog);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.startSettings(owner.getActivity(), settingsAction);
		dialog.dismiss();
	}
}
