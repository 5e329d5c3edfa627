/*
 * Turns Bluetooth on if it is off, then starts device discovery; params are ignored and nothing is
 * checked.
 */
package unnamed;

public class BluetoothDiscoveryFix extends FixAction{
	@Override
	protected void performFix(String params) {
		if(!SystemServices.bluetoothAdapter.isEnabled()){
			SystemServices.bluetoothAdapter.enable();
		}
		SystemServices.bluetoothAdapter.startDiscovery();
	}
}
