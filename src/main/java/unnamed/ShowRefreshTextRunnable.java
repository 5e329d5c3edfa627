/*
 * UI-thread task that shows the header's refresh link after a fetch left no cached tutorials.
 */
package unnamed;

class ShowRefreshTextRunnable implements Runnable
{

    public void run()
    {
        loader.fragment.showRefreshText();
    }

    final TutorialLoadThread loader;

    ShowRefreshTextRunnable(TutorialLoadThread loader)
    {
        this.loader = loader;
    }
}
