/*
 * Sets the DTMF stream volume to the parsed action level and marks the fix enabled only if the
 * level read back matches.
 */
package unnamed;

import android.media.AudioManager;

public class DtmfVolumeFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		// Parsing happens before the try, so bad input propagates rather than being logged.
		int volumeLevel = Integer.valueOf(action);
		try 
		{
			SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_DTMF, volumeLevel, 0);
			
			if (SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_DTMF) == volumeLevel) {
				fixStatus = true;
			}
			
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}
}
