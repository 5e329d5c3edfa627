/*
 * Writes params as an int to the lock-screen sounds system setting; the fix is enabled only when
 * that write reports success.
 */
package unnamed;

import android.provider.Settings;

public class LockSoundFix extends SystemSettingFix {
	public LockSoundFix() {
		super(Settings.System.LOCKSCREEN_SOUNDS_ENABLED);
	}
}
