/*
 * Brings the unknown-sources install setting to a wanted value by sending the user to a settings
 * page through a dialog, then re-reads it whenever checkResult is called.
 */
package unnamed;

import android.provider.Settings;

public class UnknownSourcesFix extends FixAction{
		
	/**
	 * The stored value must equal the value parsed as an int; a missing setting reads as 0, so a
	 * value of "0" counts as matched.
	 */
	private void syncUnknownSourcesToggle(){
		if (Settings.Secure.getInt(getActivity().getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0) !=  Integer.valueOf(getValue())){
			setEnabled(false);
		}else{
			setEnabled(true);
		}
	}
		
	@Override
	protected void performFix(String params) {
		//1. Check whether Unknown Sources already has the expected value
		syncUnknownSourcesToggle();
		
		//1. If it does, exit quickly
		if(isEnabled()){
			return;
		}
		
		//2. Ask the user to change the toggle on its settings page
		final int state = Integer.valueOf(params);
		setActive(true);
		getActivity().runOnUiThread(new UnknownSourcesDialogTask(this, state));
	}
	
	/**
	 * Writes the fix value straight to the secure setting and does not read it back.
	 */
	@Override
	protected void performSystemFix(String params) {
		//Write the expected value directly
		Settings.Secure.putLong(getActivity().getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS,  Integer.valueOf(getValue()));
	}
	
	@Override
	public void checkResult(){
		syncUnknownSourcesToggle();
	}
}
