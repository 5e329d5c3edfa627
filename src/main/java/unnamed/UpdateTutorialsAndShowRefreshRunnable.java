/*
 * UI-thread task for a refresh that left no cached tutorials: it applies the given list, then
 * shows the refresh link so the user can try again.
 */
package unnamed;

import java.util.ArrayList;

final class UpdateTutorialsAndShowRefreshRunnable implements Runnable
{

    public void run()
    {
        fragment.updateTutorials(tutorials);
        fragment.showRefreshText();
    }

    final TutorialFragment fragment;
    final ArrayList tutorials;

    UpdateTutorialsAndShowRefreshRunnable(TutorialFragment fragment, ArrayList tutorials)
    {
        this.fragment = fragment;
        this.tutorials = tutorials;
    }
}
