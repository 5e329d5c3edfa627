/*
 * Dialog button handler that opens developer settings for the owning fix's activity, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class UsbDebuggingListener implements DialogInterface.OnClickListener {
	private final UsbDebuggingTask owner;
	
	UsbDebuggingListener(UsbDebuggingTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openDeveloperSettings(owner.owner.getActivity());
		dialog.dismiss();
	}
}
