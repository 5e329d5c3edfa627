/*
 * Sets the Bluetooth SCO stream's volume to the parsed action level. Success is reported only
 * when reading that stream back returns the same level.
 */
package unnamed;

import android.media.AudioManager;

public class BluetoothVolumeFix extends FixAction {

	@Override
	protected void performFix(String action) {
		boolean fixStatus = false;
		// Parsing is outside the try, so a non-numeric action throws to the caller instead of
		// being logged.
		int volumeLevel = Integer.valueOf(action);
		try 
		{
			// stream 6 is the Bluetooth SCO stream
			SystemServices.audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, volumeLevel, 0);
			
			if (SystemServices.audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO) == volumeLevel) {
				fixStatus = true;
			}
			
		} catch (Exception e) {
			Logger.logException("Fixes", e);
		}
		setEnabled(fixStatus);		
	}

}
