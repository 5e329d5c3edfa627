/*
 * Dialog button handler that opens NFC settings through the activity of the fix two owner links
 * up, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AndroidBeamDialogListener implements DialogInterface.OnClickListener {
	final AndroidBeamDialog owner;

	AndroidBeamDialogListener(AndroidBeamDialog p1) {
		owner = p1;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		FixerUtils.openNfcSettings(owner.owner.getActivity());
		dialogInterface.dismiss();
	}
}
