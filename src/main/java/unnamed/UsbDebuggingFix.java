/*
 * Brings USB debugging to the fix value by guiding the user to developer options, with
 * checkResult re-reading the setting later.
 */
package unnamed;

import android.provider.Settings;

public class UsbDebuggingFix extends FixAction{
		
	private void syncAdbToggle(){
		try {
			int settingVal = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.ADB_ENABLED);
			int desiredVal = Integer.valueOf(getValue());
			
			// Only zero versus nonzero matters, so a value of 1 with a stored 2 counts as matched.
			if((desiredVal == 0 && settingVal == 0) || (desiredVal != 0 && settingVal != 0)){
				setEnabled(true);
			}else{
				setEnabled(false);
			}
		} catch (Settings.SettingNotFoundException ex) {
			// If the setting is absent, the enabled state is left as it was.
			Logger.error("Fixes", ex);
		}
	}
		
	@Override
	protected void performFix(String params) {
		//1. Check whether USB debugging already has the expected value
		syncAdbToggle();
		
		//1. If it does, exit quickly
		if(isEnabled()){
			return;
		}
		
		//2. Ask the user to change the toggle on its settings page
		setActive(true);
		final int state = Integer.valueOf(params);
		getActivity().runOnUiThread(new UsbDebuggingTask(this, state));
	}
	
	//Re-checks the setting when triggered from the UI
	@Override
	public void checkResult(){
		syncAdbToggle();
	}
}
