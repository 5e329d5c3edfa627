/*
 * Waits five seconds, then checks the mic screen's sound graph once a second until the screen
 * closes, and reports a pass once the level is loud enough.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsMic;

public class MicReadyThread extends Thread {

	final DiagnosticsMic mic;

	public MicReadyThread(DiagnosticsMic mic) {
		this.mic = mic;
	}

	@Override
	public void run() {

		// Wait 5 seconds, then check every second if the noise level is enough
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Logger.logException("DiagnosticMic", e);
		}
		while (!mic.isFinishing()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Logger.logException("DiagnosticMic", e);
			}
			// The thread keeps polling until the graph reports enough sound or the screen closes.
			if (DiagnosticsMic.getSoundGraph(mic).isNoisy()) {
				mic.showResult(true);
				break;
			}
		}

	}

}
