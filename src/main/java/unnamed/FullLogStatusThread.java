/*
 * Sets the activity's current message status on a worker thread without checking for an id of -1;
 * a network failure is only logged.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexPreviewFullLog;

public class FullLogStatusThread extends Thread {
	final LanteMexPreviewFullLog activity;
	
	public FullLogStatusThread(LanteMexPreviewFullLog activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			LanteMexPreviewFullLog.getClient(activity).updateMessageStatus(LanteMexPreviewFullLog.getMsgId(activity), "C", "");
		} catch (NetworkException e) {
			Logger.error("CCLog", e);
		}
	}

}
