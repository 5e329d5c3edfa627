/*
 * Dialog button handler that opens the page holding the unknown-sources toggle, using the same API
 * 13 cut-off as the dialog text, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

class UnknownSourcesDialogListener implements DialogInterface.OnClickListener {
	private final UnknownSourcesDialogTask owner;
	
	UnknownSourcesDialogListener(UnknownSourcesDialogTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			FixerUtils.openSecuritySettings(owner.owner.getActivity());
		}else{
			FixerUtils.openApplicationSettings(owner.owner.getActivity());
		}
		dialog.dismiss();
	}
}
