/*
 * Sets the reader's notifications while in reading mode through its settings provider entry
 * "reading_mode_notification".
 */
package unnamed;

public class ReadingModeNotificationFix extends ReaderSettingFix {
	public ReadingModeNotificationFix() {
		super("reading_mode_notification");
	}
}
