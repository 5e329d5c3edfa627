/*
 * Runs the accelerometer check by starting its test activity for a result, then blocking the
 * calling thread on the diagnostics activity's result lock until another thread notifies it. The
 * check always reports itself as available.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsAccelerometer;

public class AccelerometerTest extends DiagnosticsTest {
    Context context;
    final LanteMexDiagnostics diagnostics;

    public AccelerometerTest(LanteMexDiagnostics diagnostics, int id, Context context) {
        super(diagnostics, id);
        this.diagnostics = diagnostics;
        this.context = context;
    }

    @Override
    public void runTest() {
        LanteMexDiagnostics.callBroadcastUpdate(this.diagnostics, this.id);
        Intent intent = new Intent(this.context, DiagnosticsAccelerometer.class);
        intent.putExtra("id", this.id);
        // Because the wait below blocks, runTest must be called from a worker thread such as
        // TestRunner and never from the UI thread.
        // Block until the test activity reports its result
        synchronized(LanteMexDiagnostics.getResultLock(this.diagnostics)) {
            this.diagnostics.startActivityForResult(intent, 1);
            try {
                // An interrupt is logged and runTest returns as though the result had arrived, so
                // the runner moves on to the next test.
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
        return true;
    }
}
