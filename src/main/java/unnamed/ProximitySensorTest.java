/*
 * Runs the proximity sensor check by launching its test activity for a result, then blocking on
 * the diagnostics activity's result lock until another thread notifies it. It counts as available
 * only when the device has a proximity sensor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsProximitySensor;

public class ProximitySensorTest extends DiagnosticsTest {
    Context context;
    final LanteMexDiagnostics diagnostics;

    public ProximitySensorTest(LanteMexDiagnostics diagnostics, int id, Context context) {
        super(diagnostics, id);
        this.diagnostics = diagnostics;
        this.context = context;
    }

    @Override
    public void runTest() {
        LanteMexDiagnostics.callBroadcastUpdate(this.diagnostics, this.id);
        Intent intent = new Intent(this.context, DiagnosticsProximitySensor.class);
        intent.putExtra("id", this.id);
        // Because the wait that follows blocks, this must run on a worker thread such as
        // TestRunner, not the UI thread.
        // Block until the test activity reports its result
        synchronized(LanteMexDiagnostics.getResultLock(this.diagnostics)) {
            this.diagnostics.startActivityForResult(intent, 1);
            try {
                // On interrupt the error is logged and runTest returns as though the result had
                // arrived, so the run moves on to the next test.
                LanteMexDiagnostics.getResultLock(this.diagnostics).wait();
            }
            catch(InterruptedException e) {
                Logger.error("CCDiagnostics", e);
            }

            return;
        }
    }

    @Override
    public boolean isAvailable() {
        // A false result makes the runner skip this test entirely rather than launch the activity
        // and wait on the lock.
        return DiagnosticsProximitySensor.isProximitySensorSupported(this.context);
    }
}
