/*
 * Sets the reader's power saving setting through its settings provider entry "power_saving".
 */
package unnamed;

public class PowerSavingFix extends ReaderSettingFix {
	public PowerSavingFix() {
		super("power_saving");
	}
}
