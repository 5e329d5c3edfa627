/*
 * Runs the static promotion poll on a separate worker thread.
 */
package unnamed;

public final class PromotionPollThread extends Thread
{
  @Override
  public void run()
  {
    PromotionsFragment.pollPromotions();
  }
}
