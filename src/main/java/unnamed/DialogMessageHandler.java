/*
 * Handler that acts on dialog messages once an activity is attached. A message with what 1 shows a
 * new dialog built from the string resource id in arg1. A message with what 3 dismisses the dialog
 * whose tag is in obj. Other codes, and messages that arrive with no activity, are dropped.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.DialogFragment;

final class DialogMessageHandler extends PausableHandler {

    @Override
    protected void processMessage(Message msg) {

        if (this.activity == null)
            return;

        switch (msg.what) {
            case 1:
                BaseDialogFragment.createWithResId(msg.arg1).show(this.activity.getSupportFragmentManager(), "dialog");
                break;
            case 3:
                String dialogTag = (String)msg.obj;
                DialogFragment dialogFragment = (DialogFragment) this.activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
                break;
        }
    }
}
