/*
 * Dialog button handler that opens the NFC settings screen for the activity reached through its
 * owner's holder, then closes the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class NfcModeDialogListener implements DialogInterface.OnClickListener {
	private final NfcModeDialog owner;
	
	NfcModeDialogListener(NfcModeDialog owner){
		this.owner = owner;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openNfcSettings(owner.holder.getActivity());
		dialog.dismiss();
	}
}
