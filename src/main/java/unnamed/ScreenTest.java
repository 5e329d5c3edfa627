/*
 * Runs an interactive diagnostics step by launching DiagnosticsScreen for a result with the step
 * id, then blocking the calling thread on the shared result lock until it is notified. Because it
 * blocks, runTest has to be called off the UI thread, as TestRunner does.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsScreen;

public class ScreenTest extends DiagnosticsTest {
	final LanteMexDiagnostics diagnostics;

	Context context;

	public ScreenTest(LanteMexDiagnostics diagnostics, int id, Context context) {
		super(diagnostics, id);
		this.diagnostics = diagnostics;
		this.context = context;
	}

	@Override
	public void runTest() {
		
		LanteMexDiagnostics.callBroadcastUpdate(diagnostics, id);
		Intent i = new Intent(context, DiagnosticsScreen.class);
		i.putExtra("id", id);
		
		synchronized (LanteMexDiagnostics.getResultLock(diagnostics)) {
			diagnostics.startActivityForResult(i, 1);
			try {
				// The wait has no timeout. An interrupt is logged and the method returns as if the
				// step had finished.
				LanteMexDiagnostics.getResultLock(diagnostics).wait();
			} catch (InterruptedException e) { Logger.logException("CCDiagnostics", e); }
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
