/*
 * Dialog button handler that opens developer settings through the activity of the fix two owner
 * links up, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class MockLocationDialogListener implements DialogInterface.OnClickListener {
	final MockLocationDialog owner;

	MockLocationDialogListener(MockLocationDialog dialog) {
		this.owner = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		FixerUtils.openDeveloperSettings(owner.owner.getActivity());
		dialogInterface.dismiss();
	}
}
