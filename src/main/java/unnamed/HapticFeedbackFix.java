/*
 * Writes params as an int to the haptic-feedback system setting; the fix is enabled only when that
 * write reports success.
 */
package unnamed;

import android.provider.Settings;

public class HapticFeedbackFix extends SystemSettingFix {
	public HapticFeedbackFix() {
		super(Settings.System.HAPTIC_FEEDBACK_ENABLED);
	}
}
