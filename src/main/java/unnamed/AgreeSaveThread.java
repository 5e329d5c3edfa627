/*
 * Thread that saves the session of the listener's splash screen, so the write stays off the UI
 * thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexSplashScreen;

class AgreeSaveThread extends Thread {

	final AgreeClickListener listener;

	AgreeSaveThread(AgreeClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		LanteMexSplashScreen.getSession(this.listener.screen).save();
	}
}
