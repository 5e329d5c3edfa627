/*
 * Brings the background ANR dialog setting to the fix value by sending the user to
 * developer options, then re-checks it on checkResult.
 */
package unnamed;

import android.provider.Settings;

public class AnrDialogFix extends FixAction{
		
	private void syncAnrToggle(){
		try {
			int settingVal = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.ANR_SHOW_BACKGROUND);
			int desiredVal = Integer.valueOf(getValue());
			
			// Only zero versus nonzero matters, so a value of 1 with a stored 2 counts as matched.
			if((desiredVal == 0 && settingVal == 0) || (desiredVal != 0 && settingVal != 0)){
				setEnabled(true);
			}else{
				setEnabled(false);
			}
		} catch (Settings.SettingNotFoundException ex) {
			// If the setting is absent, the enabled state is left as it was, and performFix's
			// early-exit check uses that state.
			Logger.error("Fixes", ex);
		}
	}
		
	@Override
	protected void performFix(String params) {
		//1. Check whether the ANR setting already has the expected value
		syncAnrToggle();
		
		//1. If it does, exit quickly
		if(isEnabled()){
			return;
		}
		
		//2. Ask the user to change the toggle on its settings page
		setActive(true);
		final int state = Integer.valueOf(params);
		getActivity().runOnUiThread(new AnrDialogTask(this, state));
	}
	
	//Re-checks the setting when triggered from the UI
	@Override
	public void checkResult(){
		syncAnrToggle();
	}
}
