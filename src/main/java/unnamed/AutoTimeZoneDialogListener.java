/*
 * Click handler that opens date settings through the owning fix's activity, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AutoTimeZoneDialogListener implements DialogInterface.OnClickListener {
	final AutoTimeZoneDialog owner;

	AutoTimeZoneDialogListener(AutoTimeZoneDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openDateSettings(owner.owner.getActivity());
		dialog.dismiss();
	}

}
