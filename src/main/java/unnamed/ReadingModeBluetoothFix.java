/*
 * Sets the reader's Bluetooth state while in reading mode through its settings provider entry
 * "reading_mode_bluetooth".
 */
package unnamed;

public class ReadingModeBluetoothFix extends ReaderSettingFix {
	public ReadingModeBluetoothFix() {
		super("reading_mode_bluetooth");
	}
}
