/*
 * Dialog button handler that opens developer settings for the owning fix's activity and then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AnrDialogListener implements DialogInterface.OnClickListener {
	private final AnrDialogTask owner;
	
	AnrDialogListener(AnrDialogTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openDeveloperSettings(owner.owner.getActivity());
		dialog.dismiss();
	}
}
