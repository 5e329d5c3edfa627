/*
 * Sets the reader's power saving while in reading mode through its settings provider entry
 * "reading_mode_power_saving".
 */
package unnamed;

public class ReadingModePowerSavingFix extends ReaderSettingFix {
	public ReadingModePowerSavingFix() {
		super("reading_mode_power_saving");
	}
}
