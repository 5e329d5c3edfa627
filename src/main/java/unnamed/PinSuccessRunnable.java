/*
 * Calls the fragment's onPinSuccess on the UI thread after PinCheckThread has stored the reply.
 */
package unnamed;

class PinSuccessRunnable implements Runnable {
	
	final PinCheckThread task;

	PinSuccessRunnable(PinCheckThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.fragment.onPinSuccess();
	}
}
