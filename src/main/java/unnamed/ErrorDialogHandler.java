/*
 * Shows an error dialog for what-1 messages, whose arg1 is a string resource id; other codes are
 * ignored.
 */
package unnamed;

import android.os.Message;

import com.lantemex.agent.k.LanteMexProfile;

public final class ErrorDialogHandler extends PausableHandler {
	
	@Override
	protected void processMessage(Message msg) {
		// Messages that arrive with no activity attached are dropped.
		if(activity == null) {
			return;
		}
		switch(msg.what) {
			case 1:
				LanteMexProfile.dismissSendDialog((LanteMexProfile) activity);
				BaseDialogFragment.createWithResId(msg.arg1).show(activity.getSupportFragmentManager(), "error_dialog");
				break;
		}
	}
}
