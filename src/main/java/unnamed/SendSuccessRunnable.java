/*
 * UI-thread step that runs after the first profile part is sent. It toasts success, returns to
 * LanteMexMain on tab page 2, closes the sending activity and starts sending the rest for the
 * same company id and reference id.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexSendNewMessage;
import com.lantemex.agent.k.R;

/*
 * Runnable after first part of profile is sent
 */
class SendSuccessRunnable implements Runnable {

	final SendMessageCallback callback;

	SendSuccessRunnable(SendMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		DeviceUtil.showToastResId(callback.sendThread.activity, R.string.profile_sent, Toast.LENGTH_SHORT);
		Intent intent = new Intent(callback.sendThread.activity, LanteMexMain.class);
		intent.putExtra("tabpage", 2);
		// CLEAR_TOP reuses an existing LanteMexMain in the task and drops the activities above
		// it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callback.sendThread.activity.startActivity(intent);
		callback.sendThread.activity.finish();
		LanteMexSendNewMessage.startSendingOf(callback.sendThread.activity, callback.companyId, callback.refId);
	}
}
