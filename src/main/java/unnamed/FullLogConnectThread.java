/*
 * Fetches the full log for the preview activity on a worker thread. On success it marks the
 * tracked message done, clears notifications and opens the final screen through RefreshLogRunnable
 * on the UI thread. On a NetworkException it logs the error, dismisses the sending dialog and
 * sends the log controller a what-1 message whose arg1 is an error string id. Whatever happens,
 * EnableViewRunnable then re-enables the view that started the request.
 */
package unnamed;

import android.content.Context;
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
			LanteMexPreviewFullLog.getLogData(activity).sendLogs(LanteMexPreviewFullLog.getRefId(activity), LanteMexPreviewFullLog.getCompanyId(activity), false);
			// An id of -1 skips the status update, the notification clearing and the read marking.
			if(LanteMexPreviewFullLog.getMsgId(activity) != -1) {
				LanteMexPreviewFullLog.getLogData(activity).updateMessageStatus(LanteMexPreviewFullLog.getMsgId(activity), "C", "");
				LanteMexMessages.clearNotifications((Context) activity);
				LanteMexMessages.markMessagesRead(activity);
			}
			activity.runOnUiThread(new RefreshLogRunnable(this));
		} catch (NetworkException e) {
			Logger.error("CCLog", e);
			activity.dismissSendingDialog();
			switch(e.getType()) {
				case CONNECTION_TIMEOUT:
					Message msg = LanteMexPreviewFullLog.getLogController().obtainMessage(1, R.string.error_connection_timed_out, 0);
					LanteMexPreviewFullLog.getLogController().sendMessage(msg);
					break;
				default:
					msg = LanteMexPreviewFullLog.getLogController().obtainMessage(1, R.string.error_unknown_network_problem, 0);
					LanteMexPreviewFullLog.getLogController().sendMessage(msg);
			}
		} finally {
			// Posted after any success runnable, so on success the final screen opens before the
			// view is re-enabled.
			activity.runOnUiThread(new EnableViewRunnable(this));
		}
	}
}
