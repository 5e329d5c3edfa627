/*
 * Button handler that opens call settings through the owning fix's activity; unlike the sibling
 * listeners, it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

class CallSettingsDialogListener implements DialogInterface.OnClickListener {
	final CallSettingsDialog owner;

	CallSettingsDialogListener(CallSettingsDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openCallSettings(owner.owner.getActivity());
	}
}
