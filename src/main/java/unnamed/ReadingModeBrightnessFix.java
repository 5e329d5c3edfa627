/*
 * Sets the reader's brightness while in reading mode through its settings provider entry
 * "reading_mode_brightness".
 */
package unnamed;

public class ReadingModeBrightnessFix extends ReaderSettingFix {
	public ReadingModeBrightnessFix() {
		super("reading_mode_brightness");
	}
}
