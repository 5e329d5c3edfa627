/*
 * Runs the dialog messages that ConsentDialogFragment queues. Message 1 shows a new child dialog,
 * 10 dismisses the dialog found under the tag in obj, and 3 calls the activity's
 * FlowListener.onCancel before dismissing. All lookups use the static fragmentManager, and nothing
 * happens while no activity is set.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

final class ConsentDialogHandler extends PausableHandler{

	@Override
	protected void processMessage(Message msg) {
		if (activity != null) {
			switch (msg.what) {
				case 10:
					// dismiss the dialog with the given tag
					DialogFragment fragment = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag((String) msg.obj);
					if (fragment != null) {
						// dismissAllowingStateLoss lets the dismissal go through even after the
						// activity has saved its state.
						fragment.dismissAllowingStateLoss();
					} else {
						Logger.error("MainDialogFragment", "Fatal error! Progress fragment lost!");
					}
					break;
				case 3:
					// notify the activity, then dismiss the dialog with the given tag
					fragment = (DialogFragment) ConsentDialogFragment.fragmentManager.findFragmentByTag((String) msg.obj);
					if (fragment != null) {
						((FlowListener) fragment.getActivity()).onCancel();
						fragment.dismissAllowingStateLoss();
					} else {
						Logger.error("MainDialogFragment", "Fatal error! Progress fragment lost!");
					}
					break;
				case 1:
					Logger.d("MainDialogFragment", "Showing dialog with tag: " + (String) msg.obj);
					ConsentDialogFragment dialog = ConsentDialogFragment.createInstance(msg.arg1, true);
					// Applies the same cancelable rule as showOrQueueDialog.
					if ((msg.arg1 & 0x100000) != 0) {
						dialog.setCancelable(false);
					} else {
						dialog.setCancelable(msg.arg2 == 1);
					}
					dialog.show(ConsentDialogFragment.fragmentManager, (String) msg.obj);
					break;
				default:
					break;
			}
		}
	}

}
