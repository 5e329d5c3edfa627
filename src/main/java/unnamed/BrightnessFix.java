/*
 * Sets screen brightness from a 0 to 100 percentage in params: switches to manual mode, writes the
 * value to an external settings provider, applies it to the current window on the UI thread, then
 * reads the provider back.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Settings;

public class BrightnessFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		float brightness = Float.parseFloat(params);
		
		//Print debug setting
		try {
			Logger.debug("Fixes", "Screen Brightness: "+Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		} catch (Settings.SettingNotFoundException ex) {
			Logger.error("Fixes", ex);
		}
		
		//Turn off auto screen brightness
		Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		
		// The read-back target is 2.55 times the percentage, truncated to an int; for example 50
		// gives 127.
		int newBright = (int) ((2.55F)*brightness);
		
		//Write the brightness to the settings provider
		Uri kobouri = Uri.parse("content://com.kobo.settings.provider/brightness");
		ContentValues brightnessValues = new ContentValues();
		// The provider keeps the scaled value, the same newBright that is read back below.
		brightnessValues.put("value", newBright);
		getActivity().getContentResolver().update(kobouri, brightnessValues, null, null);
		
		//Apply the brightness to the current window on the UI thread
		getActivity().runOnUiThread(new BrightnessWindowTask(this, brightness));
		
		try {
			Logger.debug("Fixes", "Screen Brightness: "+Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
			//Verify through the settings provider
			if(SystemServices.queryIntColumn(getActivity(),"content://com.kobo.settings.provider/brightness", "value") == newBright){
				success = true;
			}
		} catch (Settings.SettingNotFoundException ex) {
			Logger.error("Fixes", ex);
		}
		
		setEnabled(success);
	}
}
