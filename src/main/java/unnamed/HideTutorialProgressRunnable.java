/*
 * UI-thread task that hides the header progress bar once a refresh ends.
 */
package unnamed;

final class HideTutorialProgressRunnable implements Runnable
{

    public void run()
    {
        fragment.hideProgress();
    }

    final TutorialFragment fragment;

    HideTutorialProgressRunnable(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }
}
