/*
 * Background thread that runs the fragment's blocking tutorial reload, reached through the click
 * listener that started it.
 */
package unnamed;

class RefreshThread2 extends Thread
{

    public void run()
    {
        clickListener.fragment.reloadTutorials();
    }

    final TutorialHeaderClickListener clickListener;

    RefreshThread2(TutorialHeaderClickListener tutorialheaderclicklistener)
    {
        clickListener = tutorialheaderclicklistener;
    }
}
