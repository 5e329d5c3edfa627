/*
 * Handles the first battery-changed broadcast for a BatteryTest. It unregisters itself, logs the
 * battery extras, and broadcasts an updateUi result for the test's id: 1 when health is good and 0
 * otherwise.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryTest test;

    BatteryReceiver(BatteryTest test) {
        super();
        this.test = test;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int value = 1;
        // Unregistering first makes this a one-shot reading, so later battery broadcasts send no
        // further results.
        this.test.diagnostics.unregisterReceiver(this);
        boolean present = intent.getBooleanExtra("present", false);
        // A missing health extra defaults to 0 and therefore counts as a failure.
        int health = intent.getIntExtra("health", 0);
        Logger.d("CCDiagnostics", "BatteryLevel: " + intent.getExtras().toString() + " Health: " + health + " BatteryPresent: " + present);
        Intent result = new Intent("com.lantemex.diagnostics.updateUi");
        result.putExtra("id", this.test.id);
        result.putExtra("type", "com.lantemex.diagnostics.testresult");
        if(BatteryManager.BATTERY_HEALTH_GOOD != health) {
            value = 0;
        }

        result.putExtra("value", value);
        this.test.diagnostics.sendBroadcast(result);
    }
}
