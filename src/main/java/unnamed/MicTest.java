/*
 * Runs the microphone check by launching its test activity for a result, then parking the calling
 * thread on the diagnostics activity's result lock until another thread notifies it. It always
 * claims to be available.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.DiagnosticsMic;

public class MicTest extends DiagnosticsTest {
    Context context;
    final LanteMexDiagnostics diagnostics;

    public MicTest(LanteMexDiagnostics diagnostics, int id, Context context) {
        super(diagnostics, id);
        this.diagnostics = diagnostics;
        this.context = context;
    }

    @Override
    public void runTest() {
        LanteMexDiagnostics.callBroadcastUpdate(this.diagnostics, this.id);
        Intent intent = new Intent(this.context, DiagnosticsMic.class);
        intent.putExtra("id", this.id);
        // Since the wait below blocks its thread, this method must be called from a worker thread
        // like TestRunner's, not the UI thread.
        // Block until the test activity reports its result
        synchronized(LanteMexDiagnostics.getResultLock(this.diagnostics)) {
            this.diagnostics.startActivityForResult(intent, 1);
            try {
                // An interrupt is logged and treated like a delivered result, so the method
                // returns and the runner advances.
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
        // No device check is made here, so the runner always launches this test.
        return true;
    }
}
