/*
 * Sets the reader's Wi-Fi state while in reading mode through its settings provider entry
 * "reading_mode_wifi".
 */
package unnamed;

public class ReadingModeWifiFix extends ReaderSettingFix {
	public ReadingModeWifiFix() {
		super("reading_mode_wifi");
	}
}
