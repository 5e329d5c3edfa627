/*
 * Background loader started when the fragment's view is created. It shows the cached tutorials if
 * there are any; otherwise it fetches once when a reference id exists. It then posts the matching
 * UI update, always through runOnUiThread, because this thread must not touch views.
 */
package unnamed;

class TutorialLoadThread extends Thread
{

    final TutorialFragment fragment;

    TutorialLoadThread(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.tutorials = fragment.getCachedTutorials();
        if(fragment.tutorials != null)
        {
            fragment.getActivity().runOnUiThread(new SetTutorialsRunnable(this));
        } else
        {
            if(TutorialFragment.tutorialManager.getLastRefId().length() != 0)
            {
                fragment.reloadTutorials();
                // The fetch blocks, so the fragment may have been detached by the time it returns.
                if(fragment.getActivity() == null)
                    return;
                fragment.tutorials = fragment.getCachedTutorials();
                if(fragment.tutorials != null)
                    fragment.getActivity().runOnUiThread(new SetTutorialsAfterRefreshRunnable(this));
                else
                if(fragment.tutorials == null)
                    fragment.getActivity().runOnUiThread(new ShowRefreshTextRunnable(this));
            }
        }
        // With no reference id and no cache, the user is prompted to get tutorials instead.
        if(TutorialFragment.tutorialManager.getLastRefId().length() == 0 && fragment.tutorials == null)
            fragment.getActivity().runOnUiThread(new NoTutorialsShowGetTutorialsRunnable(this));
    }
}
