/*
 * Runs the static promotions list refresh on a separate worker thread.
 */
package unnamed;

public final class PromotionsRefreshThread extends Thread
{
  @Override
  public void run()
  {
    PromotionsList.refresh();
  }
}
