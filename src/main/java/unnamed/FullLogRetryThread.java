/*
 * Repeats the full-log fetch for the preview activity on a worker thread and opens the final
 * screen through RetryRefreshRunnable on success. A NetworkException is logged, the sending dialog
 * is dismissed and an error string id is sent to the log controller as message what 1. Unlike
 * FullLogConnectThread, nothing re-enables a view afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexPreviewFullLog;
import com.lantemex.agent.k.R;

public class FullLogRetryThread extends Thread {
	final LanteMexPreviewFullLog activity;
	
	public FullLogRetryThread(LanteMexPreviewFullLog activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Looper.prepare();
			LanteMexPreviewFullLog.getLogData(activity).sendLogs(LanteMexPreviewFullLog.getRefId(activity), LanteMexPreviewFullLog.getCompanyId(activity), false);
			// An id of -1 skips the status update, the notification clearing and the read marking.
			if(LanteMexPreviewFullLog.getMsgId(activity) != -1) {
				LanteMexPreviewFullLog.getLogData(activity).updateMessageStatus(LanteMexPreviewFullLog.getMsgId(activity), "C", "");
				LanteMexMessages.clearNotifications((Context) activity);
				LanteMexMessages.markMessagesRead(activity);
			}
			activity.runOnUiThread(new RetryRefreshRunnable(this));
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
		}
	}
}
