/*
 * No button of the opt-in/opt-out dialog. With a FlowListener activity it goes back to the
 * opted-out dialog (type 1); otherwise it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class WipeNoClickListener implements android.content.DialogInterface.OnClickListener {
	final ConsentDialogFragment host;
	WipeNoClickListener(ConsentDialogFragment host) {
		this.host = host;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.host.getActivity() instanceof FlowListener) {
			this.host.showDialog(1);
		}
	}

}
