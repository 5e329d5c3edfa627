/*
 * Asks the user to make the device discoverable over Bluetooth, for params seconds when that is a
 * positive number. On checkResult, it counts success as the adapter being connectable and
 * discoverable.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothDiscoverableFix extends FixAction{
	@Override
	protected void performFix(String params) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		int duration = Integer.parseInt(params);
		if (duration > 0) {
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
		}
		setActive(true);
		// The queue index as request code lets FixManager.onActivityResult find this fix again.
		getActivity().startActivityForResult(intent, FixerUtils.getRequestCode());
	}

	@Override
	public void checkResult() {
		setEnabled(SystemServices.bluetoothAdapter != null
				&& SystemServices.bluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
	}
}
