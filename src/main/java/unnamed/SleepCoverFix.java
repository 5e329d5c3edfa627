/*
 * Sets the reader's sleep cover setting (sleep when the cover closes) through its settings provider
 * entry "sleep_cover".
 */
package unnamed;

public class SleepCoverFix extends ReaderSettingFix {
	public SleepCoverFix() {
		super("sleep_cover");
	}
}
