/*
 * UI-thread task that shows the header progress bar while a refresh runs.
 */
package unnamed;

final class ShowTutorialProgressRunnable implements Runnable
{

    public void run()
    {
        fragment.showProgress();
    }

    final TutorialFragment fragment;

    ShowTutorialProgressRunnable(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }
}
