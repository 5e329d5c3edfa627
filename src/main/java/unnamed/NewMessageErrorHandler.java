/*
 * Handles message code 1 by hiding the new-message screen's progress dialog and showing an error
 * dialog built from the resource id in arg1; other codes are ignored.
 */
package unnamed;

import android.os.Message;

import com.lantemex.agent.k.LanteMexSendNewMessage;

public final class NewMessageErrorHandler extends PausableHandler {

    @Override
    protected void processMessage(Message msg) {
        // With no activity set, the message is dropped.
        if(activity == null)
            return;

        switch(msg.what) {
            case 1: {
                LanteMexSendNewMessage.hideProgressDialog((LanteMexSendNewMessage) activity);
                BaseDialogFragment.createWithResId(msg.arg1).show(activity.getSupportFragmentManager(), "error_dialog");
                break;
            }
        }
    }
}
