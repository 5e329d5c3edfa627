/*
 * On the UI thread, shows the developer-options manual-fix dialog with text chosen by state, and
 * stores the dialog on the owner fix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AnrDialogTask implements Runnable{
	final AnrDialogFix owner;
	final int state;
	
	AnrDialogTask(AnrDialogFix owner, int state){
		this.owner = owner;
		this.state = state;
	}
	
	@Override
	public void run(){
		String msg;
		// A state of 1 means turn on; every other value gets the turn-off text.
		if(state == 1){
			msg = owner.getActivity().getString(R.string.fix_action_show_ANRs_on);
		}else{
			msg = owner.getActivity().getString(R.string.fix_action_show_ANRs_off);
		}
		
		Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(),
				owner.getActivity().getString(R.string.fix_page_developer_options),
				msg,
				new AnrDialogListener(this));
		owner.setDialog(dialog);
	}
}
