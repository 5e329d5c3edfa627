/*
 * Receives the updateUi broadcasts that tests send with their results. For each one it records the
 * value against the test id in the activity's results map and then applies it to the display.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class UiUpdateReceiver extends BroadcastReceiver {
    final LanteMexDiagnostics diagnostics;

    public UiUpdateReceiver(LanteMexDiagnostics diagnostics) {
        super();
        this.diagnostics = diagnostics;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case, and broadcasts with any other action are ignored.
        if("com.lantemex.diagnostics.updateUi".equalsIgnoreCase(intent.getAction())) {
            int id = intent.getExtras().getInt("id");
            int value = intent.getExtras().getInt("value");
            LanteMexDiagnostics.getTestResults(this.diagnostics).put(id, value);
            LanteMexDiagnostics.callUpdateTestResult(this.diagnostics, id, value);
        }
    }
}
