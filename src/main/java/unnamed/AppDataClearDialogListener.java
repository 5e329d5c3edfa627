/*
 * Button handler that opens the details screen for the stored package through the owning fix's
 * activity, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AppDataClearDialogListener implements DialogInterface.OnClickListener {
	final AppDataClearDialog owner;

	AppDataClearDialogListener(AppDataClearDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openAppDetails(owner.owner.getActivity(), owner.packageName);
		dialog.dismiss();
	}

}
