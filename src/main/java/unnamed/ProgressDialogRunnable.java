/*
 * Shows the ask screen's "gathering data" progress dialog on the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexAskDetail;

public class ProgressDialogRunnable implements Runnable {

	final LanteMexAskDetail detail;

	public ProgressDialogRunnable(LanteMexAskDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		LanteMexAskDetail.showGatheringDialog(detail);
	}
}
