/*
 * While the mic screen keeps recording, reads the recorder's maximum amplitude every 500 ms,
 * divides it by 2700, and posts the value to the UI thread for the sound graph.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsMic;

public class MicAmplitudeThread extends Thread {
	final DiagnosticsMic mic;

	public MicAmplitudeThread(DiagnosticsMic mic) {
		this.mic = mic;
	}

	@Override
	public void run() {
		while (DiagnosticsMic.isKeepRecording(mic)) {
			try {
				// An interrupted sleep is only logged, and the loop goes on reading.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Logger.logException("DiagnosticMic", e);
			}
			float amp = DiagnosticsMic.getRecorder(mic).getMaxAmplitude() / 2700f;

			Logger.d("DiagnosticMic", "Amp: " + amp);
			mic.runOnUiThread(new MicAmplitudeUpdater(this, amp));
		}
	}
}
