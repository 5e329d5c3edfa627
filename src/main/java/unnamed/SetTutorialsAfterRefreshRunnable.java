/*
 * UI-thread task, posted after a fetch, that gives the fragment's current tutorial list to the
 * adapter.
 */
package unnamed;

class SetTutorialsAfterRefreshRunnable implements Runnable
{

    public void run()
    {
        loader.fragment.adapter.setItems(loader.fragment.tutorials);
    }

    final TutorialLoadThread loader;

    SetTutorialsAfterRefreshRunnable(TutorialLoadThread loader)
    {
        this.loader = loader;
    }
}
