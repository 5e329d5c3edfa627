/*
 * Sets the notification stream volume from params and counts success only when the level read back
 * equals the request.
 */
package unnamed;

import android.media.AudioManager;

public class NotificationVolumeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		int volume = Integer.valueOf(params);
		boolean success = false;
		
		try{
            SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
            // Any stored level other than the requested one, or a thrown error, leaves success
            // false.
            if(SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == volume){
            	success = true;
            }
		}catch(Exception ex){
			Logger.error("Fixes", ex);
		}
        
        setEnabled(success);
	}
}
