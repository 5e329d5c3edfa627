/*
 * Runs the sound check as an interactive step: it launches DiagnosticsSound for a result with the
 * step id, then parks the calling thread on the shared result lock. The test list only moves on
 * once that lock is notified, so this must run on a worker thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsSound;

public class SoundTest extends DiagnosticsTest {
	final LanteMexDiagnostics diagnostics;
	Context context;

	public SoundTest(LanteMexDiagnostics diagnostics, int id, Context context) {
		super(diagnostics, id);
		this.diagnostics = diagnostics;
		this.context = context;
	}

	@Override
	public void runTest() {
		LanteMexDiagnostics.callBroadcastUpdate(diagnostics, id);
		Intent i = new Intent(context, DiagnosticsSound.class);
		i.putExtra("id", id);

		synchronized (LanteMexDiagnostics.getResultLock(diagnostics)) {
			diagnostics.startActivityForResult(i, 1);
			try {
				// There is no timeout. An interrupt is only logged, and runTest then returns
				// normally.
				LanteMexDiagnostics.getResultLock(diagnostics).wait();
			} catch (InterruptedException e) { Logger.logException("CCDiagnostics", e); }
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
