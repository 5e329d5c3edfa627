/*
 * UI-thread task that shows the get-tutorials prompt when there is neither a reference id nor a
 * cached list.
 */
package unnamed;

class NoTutorialsShowGetTutorialsRunnable implements Runnable
{

    public void run()
    {
        loader.fragment.showGetTutorials();
    }

    final TutorialLoadThread loader;

    NoTutorialsShowGetTutorialsRunnable(TutorialLoadThread loader)
    {
        this.loader = loader;
    }
}
