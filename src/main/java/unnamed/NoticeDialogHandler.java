/*
 * Handler that turns messages into dialogs on the attached activity. Message what 1 shows a dialog
 * for the string resource in arg1, what 2 shows a consent dialog built from arg1, and what 3
 * dismisses the fragment whose tag is the String in obj.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Process request to generate a dialog message
 * 
 */
public final class NoticeDialogHandler extends PausableHandler {

	@Override
	protected void processMessage(Message msg) {
		// When no activity is attached, the message is ignored here.
		if (this.activity != null) {
			FragmentManager fm = this.activity.getSupportFragmentManager();
			switch (msg.what) {

			case 1:
				BaseDialogFragment bdf = BaseDialogFragment
						.createWithResId(msg.arg1);
				bdf.show(fm, "dialog");
				break;

			case 2:
				ConsentDialogFragment cdf = ConsentDialogFragment
						.createInstance(msg.arg1);
				cdf.show(fm, "dialog");
				break;

			case 3:
				DialogFragment df = (DialogFragment) fm.findFragmentByTag(
						(String) msg.obj);
				if (df != null)
					df.dismissAllowingStateLoss();
				break;

			default:
				break;
			}
		}
	}

}
