/*
 * Turns message code 1 into a non-cancelable dialog fragment built from arg1. All messages are
 * ignored while no activity is attached, and other codes do nothing.
 */
package unnamed;

import android.os.Message;

public final class DialogHandler
  extends PausableHandler
{
  @Override
  protected void processMessage(Message msg)
  {
    if (activity != null) {
      switch (msg.what)
      {
      case 1:
        ConsentDialogFragment fragment = ConsentDialogFragment.createInstance(msg.arg1);
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        break;
      default:
        break;
      }
    }
  }
}
