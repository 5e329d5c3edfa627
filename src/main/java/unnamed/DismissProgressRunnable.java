/*
 * PinCheckThread posts this after every check, whatever the outcome.
 */
package unnamed;

import android.os.Message;

//Re-enables the button and dismisses the progress dialog.
class DismissProgressRunnable implements Runnable {
	
	final PinCheckThread task;

	DismissProgressRunnable(PinCheckThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.fragment.resetButton(this.task.button);

		// closes the "pbar" progress dialog
		Message msg = PinCheckFragment.handler.obtainMessage(DialogActionHandler.MSG_DISMISS_DIALOG_WITH_TAG, "pbar");
		// Code 3 is PinCheckHandler's dismiss-by-tag case, with the tag passed in obj.
		PinCheckFragment.handler.sendMessage(msg);
	}
}
