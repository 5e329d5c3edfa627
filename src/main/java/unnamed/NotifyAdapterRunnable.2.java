/*
 * Tells the shared adapter its data changed, so the list view redraws.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

public final class NotifyAdapterRunnable implements Runnable
{
  @Override
  public void run()
  {
    LanteMexProfile.getAdapter().notifyDataSetChanged();
  }
}
