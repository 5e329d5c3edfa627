/*
 * Turns the shared Bluetooth adapter on when the action is 1 and off for any other number; no
 * enabled status is set afterwards.
 */
package unnamed;

public class BluetoothFix extends FixAction {
	@Override
	public void performFix(String action) {
		if (Integer.parseInt(action) == 1) {
			SystemServices.bluetoothAdapter.enable();
		} else {
			SystemServices.bluetoothAdapter.disable();
		}
	}
}
