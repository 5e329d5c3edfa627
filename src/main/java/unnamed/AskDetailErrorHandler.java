/*
 * Handles message 1 by telling the detail activity about a request error, then showing an error
 * dialog whose resource id is in arg1, tagged "error_dialog". Other message codes and a null
 * activity are ignored.
 */
package unnamed;

import android.os.Message;

import com.lantemex.agent.k.LanteMexAskDetail;

public final class AskDetailErrorHandler extends PausableHandler {
    @Override
    protected void processMessage(Message msg) {
        if(activity != null) {
            switch (msg.what) {
                case 1: {
                    LanteMexAskDetail askDetail = (LanteMexAskDetail) activity;
                    LanteMexAskDetail.onRequestError(askDetail);
                    BaseDialogFragment.createWithResId(msg.arg1).show(activity.getSupportFragmentManager(), "error_dialog");
                    break;
                }
            }
        }
    }
}
