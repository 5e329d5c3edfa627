/*
 * Dialog button handler that opens NFC settings through the activity of the fix two owner links
 * up, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AndroidBeamDialogListener implements DialogInterface.OnClickListener {
	final AndroidBeamDialog owner;

	AndroidBeamDialogListener(AndroidBeamDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		FixerUtils.openNfcSettings(owner.owner.getActivity());
		dialogInterface.dismiss();
	}
}
