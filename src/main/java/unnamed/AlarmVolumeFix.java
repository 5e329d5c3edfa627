/*
 * Sets the alarm stream volume to the level given in the action string. The fix is marked enabled
 * only when reading the volume back returns that same level, so a clamped or ignored request
 * counts as failure.
 */
package unnamed;

import android.media.AudioManager;

public class AlarmVolumeFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		// Parsing happens before the try, so a non-numeric action throws to the caller instead of
		// being logged.
		int volumeLevel = Integer.valueOf(action);
		try 
		{
			SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeLevel, 0);
			
			if (SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == volumeLevel) {
				fixStatus = true;
			}
			
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}

}
