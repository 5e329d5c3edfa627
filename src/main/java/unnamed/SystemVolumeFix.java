/*
 * Sets the system stream volume from params, keeping success true only if the level read back
 * matches and nothing throws.
 */
package unnamed;

import android.media.AudioManager;

public class SystemVolumeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		// Starts true and is cleared on failure, the reverse of the sibling volume fixes.
		boolean success = true;
		int volume = Integer.valueOf(params);
		
		try{
            SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
            if(SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) != volume){
            	success = false;
            }
		}catch(Exception ex){
			Logger.error("Fixes", ex);
			success = false;
		}    
		
        setEnabled(success);
	}
}
