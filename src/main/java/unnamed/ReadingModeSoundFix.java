/*
 * Sets the reader's sound while in reading mode through its settings provider entry
 * "reading_mode_sound".
 */
package unnamed;

public class ReadingModeSoundFix extends ReaderSettingFix {
	public ReadingModeSoundFix() {
		super("reading_mode_sound");
	}
}
