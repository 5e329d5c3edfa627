/*
 * Handles the positive button of an alert dialog. It stops the alarm if its player still
 * exists, cancels notification 6, dismisses the dialog and finishes the alert activity.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexAlert;

public class AlarmOkListener
  implements DialogInterface.OnClickListener
{
  final LanteMexAlert alert;
  
  public AlarmOkListener(LanteMexAlert alert)
  {
    this.alert = alert;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (LanteMexAlert.getAlarmPlayer() != null) {
      LanteMexAlert.stopAlarm(this.alert);
    }
    ((NotificationManager)this.alert.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(6);
    dialog.dismiss();
    this.alert.finish();
  }
}
