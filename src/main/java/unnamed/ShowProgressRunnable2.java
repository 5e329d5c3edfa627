/*
 * UI-thread task that shows the header progress bar while a refresh runs.
 */
package unnamed;

final class ShowProgressRunnable2 implements Runnable
{

    public void run()
    {
        fragment.showProgress();
    }

    final TutorialFragment fragment;

    ShowProgressRunnable2(TutorialFragment tutorialfragment)
    {
        fragment = tutorialfragment;
    }
}
