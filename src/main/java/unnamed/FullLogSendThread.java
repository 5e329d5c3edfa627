/*
 * Runs the full-log fetch for the preview activity on a worker thread and opens the final
 * screen through FinalScreenAfterSendRunnable on success. A NetworkException is logged, the
 * sending dialog is dismissed and an error string id is sent to the log controller as message
 * what 1. Unlike FullLogConnectThread, nothing re-enables a view afterwards.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexPreviewFullLog;
import com.lantemex.agent.k.R;

public class FullLogSendThread extends Thread {
	final LanteMexPreviewFullLog activity;
	
	public FullLogSendThread(LanteMexPreviewFullLog activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Looper.prepare();
			LanteMexPreviewFullLog.getClient(activity).sendLogs(LanteMexPreviewFullLog.getRefId(activity), LanteMexPreviewFullLog.getCompanyId(activity), false);
			// An id of -1 skips the status update, the notification clearing and the read marking.
			if(LanteMexPreviewFullLog.getMsgId(activity) != -1) {
				LanteMexPreviewFullLog.getClient(activity).updateMessageStatus(LanteMexPreviewFullLog.getMsgId(activity), "C", "");
				LanteMexMessages.clearNotifications(activity);
				LanteMexMessages.markMessagesRead(activity);
			}
			activity.runOnUiThread(new FinalScreenAfterSendRunnable(this));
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
		}
	}
}
