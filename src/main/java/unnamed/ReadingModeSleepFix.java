/*
 * Sets the reader's sleep setting while in reading mode through its settings provider entry
 * "reading_mode_sleep".
 */
package unnamed;

public class ReadingModeSleepFix extends ReaderSettingFix {
	public ReadingModeSleepFix() {
		super("reading_mode_sleep");
	}
}
