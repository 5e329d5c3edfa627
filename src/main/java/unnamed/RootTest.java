/*
 * Runs a root check as one automatic diagnostics step. It reports the step as started, then
 * broadcasts an update-UI intent of type test result carrying the step id and an integer value,
 * which is the only way the outcome reaches the screen.
 */
package unnamed;

import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class RootTest extends DiagnosticsTest {
    final LanteMexDiagnostics diagnostics;

    public RootTest(LanteMexDiagnostics diagnostics, int id) {
        super(diagnostics, id);
        this.diagnostics = diagnostics;
    }

    @Override
    public void runTest() {
        LanteMexDiagnostics.callBroadcastUpdate(diagnostics, id);

        final Intent intent = new Intent("com.lantemex.diagnostics.updateUi");
        intent.putExtra("id", id);
        intent.putExtra("type", "com.lantemex.diagnostics.testresult");

        // The test passes when the device is not rooted
        if (!RootChecker.isRooted()) {
            // Value 1 means pass and 0 means fail, the same encoding WifiTest uses for its result
            // broadcast.
            intent.putExtra("value", 1);
        } else {
            intent.putExtra("value", 0);
        }
        diagnostics.sendBroadcast(intent);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
