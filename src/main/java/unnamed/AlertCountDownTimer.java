/*
 * Closes an alert when its countdown ends; onTick does nothing, so only the end of the time span
 * matters. onFinish stops the alarm if it still plays, dismisses the alert's dialog and finishes the
 * activity, and always cancels the notification with id 6.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;

import com.lantemex.agent.k.LanteMexAlert;

public class AlertCountDownTimer extends CountDownTimer {
	final LanteMexAlert alert;

	public AlertCountDownTimer(LanteMexAlert alert, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.alert = alert;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (LanteMexAlert.getAlarmPlayer() != null) {
			LanteMexAlert.stopAlarm(this.alert);
		}
		if (LanteMexAlert.getDialog(this.alert) != null) {
			try {
				LanteMexAlert.getDialog(this.alert).dismiss();
				this.alert.finish();
			} catch (Exception e) {
				// A failure while dismissing or finishing is only logged, and the notification is
				// still cancelled afterwards.
				Logger.error("CCAlert", e);
			}
		}
		((NotificationManager) this.alert.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(6);
	}
}
