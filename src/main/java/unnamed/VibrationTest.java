/*
 * Runs the vibration step interactively. It launches DiagnosticsVibration for a result with the
 * step id, then blocks on the shared result lock until notified.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsVibration;

public class VibrationTest extends DiagnosticsTest {
	final LanteMexDiagnostics diagnostics;

	Context context;

	public VibrationTest(LanteMexDiagnostics diagnostics, int id, Context context) {
		super(diagnostics, id);
		this.diagnostics = diagnostics;
		this.context = context;
	}

	@Override
	public void runTest() {

		LanteMexDiagnostics.callBroadcastUpdate(diagnostics, id);
		Intent i = new Intent(context, DiagnosticsVibration.class);
		i.putExtra("id", id);

		synchronized (LanteMexDiagnostics.getResultLock(diagnostics)) {
			diagnostics.startActivityForResult(i, 1);
			try {
				LanteMexDiagnostics.getResultLock(diagnostics).wait();
			} catch (InterruptedException e) {
				Logger.logException("CCDiagnostics", e);
			}
		}
	}

	@Override
	public boolean isAvailable() {
		// Availability comes from DiagnosticsVibration.isVibratorAvailable, so TestRunner skips
		// this step when that returns false.
		return DiagnosticsVibration.isVibratorAvailable(context);
	}
}
