/*
 * Runs the light sensor check by launching its test activity for a result, then waiting on the
 * diagnostics activity's result lock until another thread notifies it. The test reports itself
 * unavailable on devices without a light sensor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsLightSensor;

public class LightSensorTest extends DiagnosticsTest {
    Context context;
    final LanteMexDiagnostics diagnostics;

    public LightSensorTest(LanteMexDiagnostics diagnostics, int id, Context context) {
        super(diagnostics, id);
        this.diagnostics = diagnostics;
        this.context = context;
    }

    @Override
    public void runTest() {
        LanteMexDiagnostics.callBroadcastUpdate(this.diagnostics, this.id);
        Intent intent = new Intent(this.context, DiagnosticsLightSensor.class);
        intent.putExtra("id", this.id);
        // The wait below holds the calling thread, so this must run on a worker thread such as
        // TestRunner, never on the UI thread.
        // Block until the test activity reports its result
        synchronized(LanteMexDiagnostics.getResultLock(this.diagnostics)) {
            this.diagnostics.startActivityForResult(intent, 1);
            try {
                // If interrupted, the error is logged and the method returns as if a result had
                // come in, letting the runner continue with the next item.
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
        // When this returns false, the runner skips the test instead of launching an activity and
        // waiting on the lock.
        return DiagnosticsLightSensor.isLightSensorSupported(this.context);
    }
}
