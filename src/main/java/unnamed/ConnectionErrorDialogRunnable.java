/*
 * Runnable for the UI thread that shows the connection problem message as a dialog fragment tagged
 * "dialog" on the sending activity's support fragment manager.
 */
package unnamed;

import com.lantemex.agent.k.R;

/*
 * Runnable that show connection error dialog
 */
class ConnectionErrorDialogRunnable implements Runnable {

	final SendNewMessageThread sendThread;

	ConnectionErrorDialogRunnable(
			SendNewMessageThread sendThread) {
		this.sendThread = sendThread;
	}

	@Override
	public void run() {
		BaseDialogFragment fragment = BaseDialogFragment.createWithResId(R.string.connection_problem);
		fragment.show(sendThread.activity.getSupportFragmentManager(),
				"dialog");
	}
}
