/*
 * Runs on the UI thread to feed one scaled amplitude into the mic screen's sound graph; the cast
 * to int drops the fraction, so 0.9 becomes 0.
 */
package unnamed;

import com.lantemex.agent.k.DiagnosticsMic;

class MicAmplitudeUpdater implements Runnable {
	final MicAmplitudeThread owner;
	final float amp;

	MicAmplitudeUpdater(MicAmplitudeThread owner, float amp) {
		this.owner = owner;
		this.amp = amp;
	}

	@Override
	public void run() {
		DiagnosticsMic.getSoundGraph(owner.mic).pushLevel((int) amp);
	}
}
