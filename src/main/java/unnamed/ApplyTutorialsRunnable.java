/*
 * UI-thread task for a refresh that left cached tutorials: it applies the given list to the
 * fragment and the adapter, then hides the refresh link and the progress bar.
 */
package unnamed;

import java.util.ArrayList;

final class ApplyTutorialsRunnable implements Runnable
{

    public void run()
    {
        fragment.updateTutorials(tutorials);
        fragment.hideRefreshText();
        fragment.hideProgress();
    }

    final TutorialFragment fragment;
    final ArrayList tutorials;

    ApplyTutorialsRunnable(TutorialFragment fragment, ArrayList tutorials)
    {
        this.fragment = fragment;
        this.tutorials = tutorials;
    }
}
