/*
 * Sets the ring stream volume from params, then counts success only if the level read back equals
 * the requested one.
 */
package unnamed;

import android.media.AudioManager;

public class RingVolumeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		// A non-numeric params throws here, outside the try, so the catch below does not handle
		// it.
		int volume = Integer.valueOf(params);
        boolean success = false;
            
        try{
            SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
            if(SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_RING) == volume){
            	success = true;
            }
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
        
        setEnabled(success);
	}
}
