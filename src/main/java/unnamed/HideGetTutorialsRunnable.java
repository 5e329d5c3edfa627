/*
 * UI-thread task, posted when the adapter receives a non-empty list, that hides the prompt.
 */
package unnamed;

class HideGetTutorialsRunnable implements Runnable
{

    public void run()
    {
        adapter.fragment.hideGetTutorials();
    }

    final TutorialAdapter adapter;

    HideGetTutorialsRunnable(TutorialAdapter adapter)
    {
        this.adapter = adapter;
    }
}
