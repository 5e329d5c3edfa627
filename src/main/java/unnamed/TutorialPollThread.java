/*
 * Runs the static tutorial poll on its own new thread.
 */
package unnamed;

public final class TutorialPollThread extends Thread
{
  @Override
  public void run()
  {
    TutorialFragment.pollTutorials();
  }
}
