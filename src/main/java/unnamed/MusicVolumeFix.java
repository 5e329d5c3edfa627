/*
 * Sets the music stream volume from params, then counts success only if the level read back
 * equals the requested one.
 */
package unnamed;

import android.media.AudioManager;

public class MusicVolumeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		// A non-numeric params throws here, outside the try.
		int volume = Integer.valueOf(params);
        boolean success = false;
        try{
            SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if(SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume){
            	success = true;
            }
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
        setEnabled(success);
	}
}
