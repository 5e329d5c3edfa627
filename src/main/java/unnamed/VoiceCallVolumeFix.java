/*
 * Sets the voice-call stream volume to the parsed action level and marks the fix enabled only if
 * the level read back matches.
 */
package unnamed;

import android.media.AudioManager;

public class VoiceCallVolumeFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		// Parsing happens before the try, so a non-numeric action is not caught here.
		int volumeLevel = Integer.valueOf(action);
		try 
		{
			SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeLevel, 0);
			
			if (SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == volumeLevel) {
				fixStatus = true;
			}
			
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);
	}

}
