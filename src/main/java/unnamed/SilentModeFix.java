/*
 * Always sets the ringer to vibrate mode, whatever params holds.
 */
package unnamed;

import android.media.AudioManager;

public class SilentModeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		SystemServices.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}
}
