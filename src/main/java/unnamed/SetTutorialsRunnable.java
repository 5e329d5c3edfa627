/*
 * UI-thread task that gives the fragment's current tutorial list to the adapter when it runs.
 */
package unnamed;

class SetTutorialsRunnable implements Runnable
{

    public void run()
    {
        loader.fragment.adapter.setItems(loader.fragment.tutorials);
    }

    final TutorialLoadThread loader;

    SetTutorialsRunnable(TutorialLoadThread loader)
    {
        this.loader = loader;
    }
}
