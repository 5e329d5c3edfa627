/*
 * Callback handed to the profile upload. It keeps the sending thread and the two ids so that
 * onComplete can hop to the UI thread and let SendSuccessRunnable continue sending with them.
 */
package unnamed;

/**
 * Callback after the first part of 
 * profile is sent.
 * 
 * Success is displayed, LanteMexMain
 * is opened and sending continues.
 *
 */
class SendMessageCallback implements Callback {
	
	final SendNewMessageThread sendThread;
	final int companyId;
	final String refId;

	SendMessageCallback(SendNewMessageThread sendThread, int companyId, String refId) {
		this.sendThread = sendThread;
		this.companyId = companyId;
		this.refId = refId;
	}

	@Override
	public void onComplete() {
		sendThread.activity.runOnUiThread(new SendSuccessRunnable(this));
	}
}
