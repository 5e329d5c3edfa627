/*
 * Checks Bluetooth by toggling the default adapter off then on, or on then off when it starts
 * disabled. It polls the adapter's state every 500 ms until the target state is reached or a
 * shared 30-second timeout runs out. An updateUi result of 1 is broadcast only if both transitions
 * took effect. When both succeed, the adapter ends in the state it started in. TimeoutThread sets
 * the timedOut flag that every polling loop reads.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class BluetoothTest extends DiagnosticsTest {
    BluetoothAdapter adapter;
    final LanteMexDiagnostics diagnostics;
    /**
     * Reset to false at the start of each run and set by TimeoutThread 30 seconds later; the
     * polling loops on this test's thread read it.
     */
    boolean timedOut;

    public BluetoothTest(LanteMexDiagnostics diagnostics, int id) {
        super(diagnostics, id);
        this.timedOut = false;
        this.diagnostics = diagnostics;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void runTest() {
        boolean off_ok;
        boolean on_ok;
        LanteMexDiagnostics.callBroadcastUpdate(this.diagnostics, this.id);
        this.timedOut = false;
        // One timer covers every transition in a run, so a slow first toggle leaves less time for
        // the second. Once it fires, each remaining loop exits after a single poll and sleep.
        new TimeoutThread(this).start();
        if(this.adapter.isEnabled()) {
            this.adapter.disable();
            int status;
            // The state is read before each 500 ms sleep, so even a transition that has already
            // finished costs one sleep before the loop exits.
            do {
                status = this.adapter.getState();
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e) {
                }
            }
            while(!this.timedOut && status != BluetoothAdapter.STATE_OFF);

            // Success is judged from isEnabled after the loop, not from the last polled state.
            off_ok = !this.adapter.isEnabled();

            this.adapter.enable();
            int onStatus;
            do {
                onStatus = this.adapter.getState();
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e) {
                }
            }
            while(!this.timedOut && onStatus != BluetoothAdapter.STATE_ON);
            on_ok = this.adapter.isEnabled();
        }
        else if(!this.adapter.isEnabled()) {
            this.adapter.enable();
            int onStatus;
            do {
                onStatus = this.adapter.getState();
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e) {
                }
            }
            while(!this.timedOut && onStatus != BluetoothAdapter.STATE_ON);

            on_ok = this.adapter.isEnabled();
            this.adapter.disable();
            int status;
            do {
                status = this.adapter.getState();
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e) {
                }
            }
            while(!this.timedOut && status != BluetoothAdapter.STATE_OFF);

            off_ok = !this.adapter.isEnabled();
        }
        else {
            off_ok = false;
            on_ok = false;
        }

        Intent res = new Intent("com.lantemex.diagnostics.updateUi");
        res.putExtra("id", this.id);
        res.putExtra("type", "com.lantemex.diagnostics.testresult");
        // The value is 1 only when both off_ok and on_ok hold; for example, turning off succeeded
        // but enabling timed out gives 0.
        if(off_ok) {
            if(on_ok) {
                res.putExtra("value", 1);
            }
            else {
                res.putExtra("value", 0);
            }
        }
        else {
            res.putExtra("value", 0);
        }

        this.diagnostics.sendBroadcast(res);
    }

    @Override
    public boolean isAvailable() {
        // getDefaultAdapter returns null on devices without Bluetooth, which makes this test
        // unavailable, so the runner skips it.
        return this.adapter != null;
    }
}
