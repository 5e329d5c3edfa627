/*
 * Sets the reader's reading mode on or off through its settings provider entry "reading_mode".
 */
package unnamed;

public class ReadingModeFix extends ReaderSettingFix {
	public ReadingModeFix() {
		super("reading_mode");
	}
}
