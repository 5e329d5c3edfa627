/*
 * Closes the alert when Back is released on its dialog: it stops the alarm if a player exists,
 * cancels notification id 6, dismisses the dialog and finishes the activity.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantemex.agent.k.LanteMexAlert;

public class AlertKeyListener implements DialogInterface.OnKeyListener {
	final LanteMexAlert alert;
	
	public AlertKeyListener(LanteMexAlert alert) {
		this.alert = alert;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only a completed, uncancelled Back key-up is consumed; every other event returns false,
		// so the dialog handles it as usual.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
			if(LanteMexAlert.getAlarmPlayer() != null) {
				LanteMexAlert.stopAlarm(alert);
			}
			NotificationManager notificationManager = (NotificationManager) alert.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(6);
			dialog.dismiss();
			alert.finish();
			return true;
		} else {
			return false;
		}
	}
}
