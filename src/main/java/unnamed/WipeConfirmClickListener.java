/*
 * Yes button of the opt-in/opt-out dialog. It shows a progress dialog under "_intern:pbar" and
 * starts ServerWipeThread, which reads mode and wipeBox from this listener. Mode 2 means opt out;
 * for opt in with a FlowListener activity, runOptIn is used instead: its MessageSendThread does the
 * server work and no ServerWipeThread starts.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

class WipeConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final int mode;
	final CheckBox wipeBox;
	final ConsentDialogFragment host;

	WipeConfirmClickListener(ConsentDialogFragment host, int type, CheckBox wipeBox) {
		this.host = host;
		this.mode = type;
		this.wipeBox = wipeBox;
	}


	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		// The client is fetched here on the main thread and handed to the worker.
		CcClient client = this.host.settings.getServerClient();
		if (this.mode == 2) {
			this.host.showOrQueueDialog(1048580, "_intern:pbar");
		} else {
			if (this.host.getActivity() instanceof FlowListener) {
				// runOptIn does the server work and reports to the FlowListener itself.
				this.host.runOptIn();
				return;
			} else {
				host.showOrQueueDialog(1048579, "_intern:pbar");
			}
		}
		new ServerWipeThread(this, client).start();
	}

}
