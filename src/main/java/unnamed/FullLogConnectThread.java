/*
 * Fetches the full log for the preview activity on a worker thread. On success it marks the
 * tracked message done, clears notifications and opens the final screen through
 * FinalScreenAfterConnectRunnable on the UI thread. On a NetworkException it logs the error,
 * dismisses the sending dialog and sends the log controller a what-1 message whose arg1 is an
 * error string id. Whatever happens,
 * EnableViewRunnable then re-enables the view that started the request.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexPreviewFullLog;
import com.lantemex.agent.k.R;

public class FullLogConnectThread extends Thread {
	final LanteMexPreviewFullLog activity;
	final View view;
	
	public FullLogConnectThread(LanteMexPreviewFullLog activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			// Gives this new thread a looper, so code called from here can create a Handler on it.
			Looper.prepare();
			LanteMexPreviewFullLog.getClient(activity).sendLogs(LanteMexPreviewFullLog.getRefId(activity), LanteMexPreviewFullLog.getCompanyId(activity), false);
			// An id of -1 skips the status update, the notification clearing and the read marking.
			if(LanteMexPreviewFullLog.getMsgId(activity) != -1) {
				LanteMexPreviewFullLog.getClient(activity).updateMessageStatus(LanteMexPreviewFullLog.getMsgId(activity), "C", "");
				LanteMexMessages.clearNotifications(activity);
				LanteMexMessages.markMessagesRead(activity);
			}
			activity.runOnUiThread(new FinalScreenAfterConnectRunnable(this));
		} catch (NetworkException e) {
			Logger.error("CCLog", e);
			activity.dismissSendingDialog();
			switch(e.getType()) {
				case CONNECTION_TIMEOUT:
					Message msg = LanteMexPreviewFullLog.getLogController().obtainMessage(DialogActionHandler.MSG_DISPLAY_ERROR_FROM_STRING, R.string.error_connection_timed_out, 0);
					LanteMexPreviewFullLog.getLogController().sendMessage(msg);
					break;
				default:
					msg = LanteMexPreviewFullLog.getLogController().obtainMessage(DialogActionHandler.MSG_DISPLAY_ERROR_FROM_STRING, R.string.error_unknown_network_problem, 0);
					LanteMexPreviewFullLog.getLogController().sendMessage(msg);
			}
		} finally {
			// Posted after any success runnable, so on success the final screen opens before the
			// view is re-enabled.
			activity.runOnUiThread(new EnableViewRunnable(this));
		}
	}
}
