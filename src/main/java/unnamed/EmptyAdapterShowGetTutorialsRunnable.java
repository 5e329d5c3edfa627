/*
 * UI-thread task, posted when the adapter receives an empty list, that shows the get-tutorials
 * prompt.
 */
package unnamed;

class EmptyAdapterShowGetTutorialsRunnable implements Runnable
{

    public void run()
    {
        adapter.fragment.showGetTutorials();
    }

    final TutorialAdapter adapter;

    EmptyAdapterShowGetTutorialsRunnable(TutorialAdapter adapter)
    {
        this.adapter = adapter;
    }
}
