/*
 * UI-thread task that gives the fragment's current tutorial list to the adapter when it runs.
 */
package unnamed;

class AdapterRefreshRunnable2 implements Runnable
{

    public void run()
    {
        loader.fragment.adapter.setItems(loader.fragment.tutorials);
    }

    final TutorialLoadThread loader;

    AdapterRefreshRunnable2(TutorialLoadThread tutorialloadthread)
    {
        loader = tutorialloadthread;
    }
}
