package unnamed;

import android.provider.Settings;

/**
 * Writes screen_brightness_mode as 1 when params parse to 1 and as 0 for any other int, enabling
 * the fix on a successful write.
 */
public class BrightnessModeFix extends FixAction{
	@Override
	protected void performFix(String params) {
		boolean success = false;
		int mode = Integer.parseInt(params);
		
		if(mode == 1){
			success = Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}else{
			success = Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		
		setEnabled(success);
	}
}
