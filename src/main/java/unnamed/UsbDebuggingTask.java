/*
 * On the UI thread, shows the developer-options manual-fix dialog with turn-on text for state 1
 * and turn-off text for any other value, and stores the dialog on the owner fix.
 */
package unnamed;

import com.lantemex.agent.k.R;

class UsbDebuggingTask implements Runnable{
	final UsbDebuggingFix owner;
	final int state;
	
	UsbDebuggingTask(UsbDebuggingFix owner, int state){
		this.owner = owner;
		this.state = state;
	}
	
	@Override
	public void run(){
		String msg;
		if(state == 1){
			msg = owner.getActivity().getString(R.string.fix_action_usb_debugging_on);
		}else{
			msg = owner.getActivity().getString(R.string.fix_action_usb_debugging_off);
		}
		
		// The listener receives this task so it can reach the fix's activity.
		owner.setDialog(FixerUtils.showManualFixDialog(owner.getActivity(),
				owner.getActivity().getString(R.string.fix_page_developer_options),
				msg,
				new UsbDebuggingListener(this)));
	}
}
