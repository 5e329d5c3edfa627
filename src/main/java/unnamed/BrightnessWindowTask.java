/*
 * Applies a brightness percentage to the owner activity's window on the UI thread, then logs the
 * system brightness setting.
 */
package unnamed;

import android.provider.Settings;
import android.view.WindowManager;

class BrightnessWindowTask implements Runnable{
	private final BrightnessFix owner;
	private final float brightness;
	
	BrightnessWindowTask(BrightnessFix owner, float brightness){
		this.owner = owner;
		this.brightness = brightness;
	}
	
	@Override
	public void run() {
		WindowManager.LayoutParams lp = owner.getActivity().getWindow().getAttributes();
		// Window brightness runs from 0 to 1, so the percentage is divided by 100; 50 becomes 0.5.
		lp.screenBrightness = brightness/100;
		owner.getActivity().getWindow().setAttributes(lp);
		try {
			Logger.debug("Fixes", "Screen Brightness2: "+Settings.System.getFloat(owner.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		} catch (Settings.SettingNotFoundException ex) {
			Logger.error("Fixes", ex);
		}
	}
}
