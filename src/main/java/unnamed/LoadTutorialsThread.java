/*
 * Sets the list's first state off the UI thread. Stored tutorials are shown at once. A known
 * reference id with nothing stored triggers a blocking refresh, followed by the items or the
 * refresh prompt. No reference id and no tutorials gives the empty prompt.
 */
package unnamed;

class LoadTutorialsThread extends Thread {
    final RecommendationTabFragment fragment;

    LoadTutorialsThread(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.items = fragment.manager.getTutorials();
        if (fragment.items != null) {
            //Go straight to ui thread because tutorials are enough.
            fragment.getActivity().runOnUiThread(new SetItemsRunnable(this));
        } else if (fragment.manager.getLastRefId().length() != 0) {
            //Known session but items are not yet loaded.
            fragment.refreshTutorials();
            // The refresh can take long enough for the fragment to be detached; getActivity then
            // returns null and the thread stops.
            if(fragment.getActivity() == null) {
                return;
            }

            fragment.items = fragment.manager.getTutorials();
            if (fragment.items != null) {
                //We have tutorials after the refresh.
                fragment.getActivity().runOnUiThread(new SetItemsAfterRefreshRunnable(this));
            } else if (fragment.items == null) {
                fragment.getActivity().runOnUiThread(new ShowRefreshPromptRunnable(this));
            }
        }

        // Runs after the branches above, and only an agent with no reference id and nothing stored
        // reaches it.
        if (fragment.manager.getLastRefId().length() == 0 && fragment.items == null) {
            //User must be totally new.
            fragment.getActivity().runOnUiThread(new ShowEmptyPromptRunnable(this));
        }
    }
}
