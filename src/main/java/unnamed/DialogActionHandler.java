/*
 * Maps message codes to dialog actions on the attached activity. Code 1 shows an error dialog and
 * code 2 a consent dialog, both built from arg1 and tagged "dialog", while code 3 dismisses the
 * dialog whose tag is in obj. Nothing happens while no activity is set, or for any other code.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

public final class DialogActionHandler extends PausableHandler {
	/**
	 * PinCheckHandler acts on the same codes, which PinCheckFragment and DismissProgressRunnable
	 * send to it.
	 */
	public static final int MSG_DISPLAY_ERROR_FROM_STRING = 1;
	public static final int MSG_DISPLAY_CONSENT_DIALOG = 2;
	public static final int MSG_DISMISS_DIALOG_WITH_TAG = 3;

	@Override
	protected void processMessage(Message msg) {
		if (activity == null) {
			return;
		}

		switch (msg.what) {
			case MSG_DISPLAY_ERROR_FROM_STRING:
				BaseDialogFragment.newInstance(msg.arg1)
				.show(activity.getSupportFragmentManager(), "dialog");
				break;
			case MSG_DISPLAY_CONSENT_DIALOG:
				ConsentDialogFragment.createInstance(msg.arg1).show(activity.getSupportFragmentManager(), "dialog");
				break;
			case MSG_DISMISS_DIALOG_WITH_TAG:
				String tag = (String) msg.obj;
				DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
				if (dialogFragment != null)
				{
					dialogFragment.dismissAllowingStateLoss();
				}
				break;
			default:
		}
	}
}
