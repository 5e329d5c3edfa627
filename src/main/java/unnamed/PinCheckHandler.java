/*
 * Turns handler messages into dialog actions on the attached activity. Code 1 shows a
 * BaseDialogFragment for the string resource in arg1, tagged "dialog", and code 3 dismisses the
 * dialog whose tag is in obj. With no activity, or with any other code, nothing happens.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

/** Shows error dialogs and dismisses dialogs by tag. */
final class PinCheckHandler extends PausableHandler {
	@Override
	protected void processMessage(Message msg) {
		if (activity == null) {
			return;
		}

		switch (msg.what) {
			case DialogActionHandler.MSG_DISPLAY_ERROR_FROM_STRING:
				BaseDialogFragment.newInstance(msg.arg1)
				.show(activity.getSupportFragmentManager(), "dialog");
				break;
			case DialogActionHandler.MSG_DISMISS_DIALOG_WITH_TAG:
				String tag = (String) msg.obj;
				DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
				if (dialogFragment != null)
				{
					// dismissAllowingStateLoss avoids the exception a plain dismiss throws after
					// the activity's state is saved.
					dialogFragment.dismissAllowingStateLoss();
				}
			}
	}
}
