/*
 * Background thread that runs the fragment's blocking tutorial reload, reached through the click
 * listener that started it.
 */
package unnamed;

class ReloadTutorialsThread extends Thread
{

    public void run()
    {
        clickListener.fragment.reloadTutorials();
    }

    final TutorialHeaderClickListener clickListener;

    ReloadTutorialsThread(TutorialHeaderClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
}
