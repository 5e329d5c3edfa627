/*
 * Runs on the UI thread to build the unknown-sources manual-fix dialog, show it, and hand the
 * dialog to its owner fix.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;

import com.lantemex.agent.k.R;

class UnknownSourcesDialogTask implements Runnable{
	final UnknownSourcesFix owner;
	final int state;
	
	UnknownSourcesDialogTask(UnknownSourcesFix owner, int state){
		this.owner = owner;
		this.state = state;
	}
	
	@Override
	public void run(){
		String msg;
		
		//Build message text
		if(state == 1){
			msg = owner.getActivity().getString(R.string.fix_action_nonmarket_app_on);
		}else{
			msg = owner.getActivity().getString(R.string.fix_action_nonmarket_app_off);
		}
		
		//Decide which settings menu to open
		String pg;
		// Above API 13 the toggle sits in security settings, otherwise in application settings;
		// the listener uses the same split.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			pg = owner.getActivity().getString(R.string.fix_page_security_settings);
		}else{
			pg = owner.getActivity().getString(R.string.fix_page_application_settings);
		}
		
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(), pg, msg, new UnknownSourcesDialogListener(this));
		owner.setDialog(dialog);
	}
}
