/*
 * Checks battery health by registering BatteryReceiver for the battery-changed broadcast. Since
 * that broadcast is sticky, the receiver is normally called soon after registration. The result
 * arrives asynchronously, so runTest returns at once instead of blocking like the activity-based
 * tests.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class BatteryTest extends DiagnosticsTest {
    private BroadcastReceiver receiver;
    final LanteMexDiagnostics diagnostics;

    public BatteryTest(LanteMexDiagnostics diagnostics, int id) {
        super(diagnostics, id);
        // A single receiver is created per test object and reused on every run.
        this.receiver = new BatteryReceiver(this);
        this.diagnostics = diagnostics;
    }

    @Override
    public void runTest() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.diagnostics.registerReceiver(this.receiver, filter);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
