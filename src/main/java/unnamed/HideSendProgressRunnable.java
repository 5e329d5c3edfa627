/*
 * Reverses ShowProgressRunnable: clearing the action view with null restores the send menu item's
 * normal look. Nothing happens when the menu item has not been set.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSendNewMessage;

/**
 * Removes action bar progress spinner
 *
 */
class HideSendProgressRunnable implements Runnable {

	final LoadCategoriesThread loadThread;

	HideSendProgressRunnable(LoadCategoriesThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		if(LanteMexSendNewMessage.getSendMenuItem(loadThread.activity) != null) {
			LanteMexSendNewMessage.getSendMenuItem(loadThread.activity).setActionView(null);
		}
	}
}
