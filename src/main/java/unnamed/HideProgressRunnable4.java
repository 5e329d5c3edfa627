/*
 * UI-thread task that hides the header progress bar once a refresh ends.
 */
package unnamed;

final class HideProgressRunnable4 implements Runnable
{

    public void run()
    {
        fragment.hideProgress();
    }

    final TutorialFragment fragment;

    HideProgressRunnable4(TutorialFragment tutorialfragment)
    {
        fragment = tutorialfragment;
    }
}
