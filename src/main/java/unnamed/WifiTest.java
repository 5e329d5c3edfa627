/*
 * Tests the Wi-Fi radio by toggling it twice, ending in its starting state: an enabled radio goes
 * off then on, a disabled one on then off. After each request it polls the state every half second
 * until the target state or UNKNOWN appears, and counts only the target as a success. The step
 * passes, broadcast as value 1, only when both transitions reached their target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class WifiTest extends DiagnosticsTest {
	final LanteMexDiagnostics diagnostics;

	public WifiTest(LanteMexDiagnostics diagnostics, int id) {
		super(diagnostics, id);
		this.diagnostics = diagnostics;
	}

	@Override
	public void runTest() {
		
		LanteMexDiagnostics.callBroadcastUpdate(diagnostics, id);
		// The polling loops block the calling thread for at least a second, so runTest has to run
		// off the UI thread, as TestRunner does.
		WifiManager wifi = ((WifiManager) LanteMexDiagnostics.getContext(diagnostics).getSystemService(Context.WIFI_SERVICE));

		boolean turnedOff = false, turnedOn = false;
		if (wifi.isWifiEnabled()) {

			// Turn off
			wifi.setWifiEnabled(false);
			int state;
			do {
				// The state is read before sleeping, so even an immediate match costs one 500 ms
				// sleep. Transitional states such as DISABLING keep the loop going, and UNKNOWN
				// ends it but counts as a failure.
				state = wifi.getWifiState();
				try {
					// Interrupts are swallowed and polling continues.
					Thread.sleep(500);
				} catch (InterruptedException e) {	}
			} while (!(state == WifiManager.WIFI_STATE_DISABLED
					|| state == WifiManager.WIFI_STATE_UNKNOWN));

			if (state == WifiManager.WIFI_STATE_DISABLED)
				turnedOff = true;

			// Turn on
			wifi.setWifiEnabled(true);
			do {
				state = wifi.getWifiState();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) { }
			} while (!(state == WifiManager.WIFI_STATE_ENABLED
					|| state == WifiManager.WIFI_STATE_UNKNOWN));

			if (state == WifiManager.WIFI_STATE_ENABLED)
				turnedOn = true;
		}

		else if (!wifi.isWifiEnabled()) {

			int state;

			// Turn on
			wifi.setWifiEnabled(true);
			do {
				state = wifi.getWifiState();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {	}
			} while (!(state == WifiManager.WIFI_STATE_ENABLED
					|| state == WifiManager.WIFI_STATE_UNKNOWN));

			if (state == WifiManager.WIFI_STATE_ENABLED)
				turnedOn = true;

			// Turn off
			wifi.setWifiEnabled(false);
			do {
				state = wifi.getWifiState();
				try {Thread.sleep(500);}
				catch (InterruptedException e) {	}
			}
			while (!(state == WifiManager.WIFI_STATE_DISABLED
					|| state == WifiManager.WIFI_STATE_UNKNOWN));

			if (state == WifiManager.WIFI_STATE_DISABLED)
				turnedOff = true;
		}

		final Intent intent = new Intent("com.lantemex.diagnostics.updateUi");
		intent.putExtra("id", id);
		intent.putExtra("type", "com.lantemex.diagnostics.testresult");
		// Example: starting enabled, the radio reaches DISABLED but then ends at UNKNOWN.
		// turnedOff is true and turnedOn is false, so the value is 0.
		if (turnedOff && turnedOn)
			intent.putExtra("value", 1);
		else
			intent.putExtra("value", 0);
		diagnostics.sendBroadcast(intent);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
