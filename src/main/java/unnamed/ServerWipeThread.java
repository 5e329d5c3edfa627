/*
 * Applies the opt-in or opt-out choice on the server off the main thread, reading mode and the
 * wipe checkbox from the listener that started it. It then posts the outcome to the shared
 * handler.
 */
package unnamed;

class ServerWipeThread extends Thread {
	final WipeConfirmClickListener parent;
	final CcClient client;

	ServerWipeThread(WipeConfirmClickListener parent, CcClient client) {
		this.parent = parent;
		this.client = client;
	}

	@Override
	public void run() {
		// restart dialog on success, connection error dialog on failure
		int resultDialog = 1048586;
		try {
			// The local setting changes only after this server call succeeds; a NetworkException
			// skips it and selects dialog 7. A deregistration failure is logged and doesn't change
			// the outcome.
			client.setOptOut(this.parent.mode == 2);
			if (this.parent.wipeBox.isChecked()) {
				Logger.d("MainDialogFragment",
						"trying to clear server data");
				try {
					client.deregisterDevice();
				} catch (Exception e) {
					Logger.exception("MainDialogFragment", e);
				}
			}
			this.parent.host.settings.setOptOut(this.parent.mode == 2);
		} catch (NetworkException e) {
			Logger.exception("MainDialogFragment", e);
			resultDialog = 7;
		}
		ConsentDialogFragment.dialogHandler.post(new ServerWipeResultRunnable(this, resultDialog));
	}
}
