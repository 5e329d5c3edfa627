/*
 * Runs through the shared handler after the wipe. If the "_intern:pbar" progress dialog still
 * exists, it shows the result dialog (restart or connection error) and then queues message 10 to
 * dismiss the progress dialog; otherwise it only logs.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

class ServerWipeResultRunnable implements Runnable {
	final ServerWipeThread worker;
	final int result;

	ServerWipeResultRunnable(ServerWipeThread worker, int result) {
		this.worker = worker;
		this.result = result;
	}

	@Override
	public void run() {
		DialogFragment fragment = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag("_intern:pbar");
		if (fragment != null) {
			worker.parent.host.showDialog(result);
			Message msg = ConsentDialogFragment.dialogHandler.obtainMessage(10, "_intern:pbar");
			ConsentDialogFragment.dialogHandler.sendMessage(msg);
		} else {
			Logger.error("MainDialogFragment", "Fatal error! Progress fragment lost!");
		}
	}
}
