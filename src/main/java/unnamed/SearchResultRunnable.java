/*
 * Replaces the adapter's rows with search results and hides the loading bar; the fragment's items
 * field still holds the last recommendation list.
 */
package unnamed;

import java.util.ArrayList;

class SearchResultRunnable implements Runnable {
    final ArrayList results;
    final SearchThread searchThread;

    SearchResultRunnable(SearchThread thread, ArrayList results) {
        this.searchThread = thread;
        this.results = results;
    }

    @Override
    public void run() {
        searchThread.fragment.adapter.setItems(results);

        searchThread.fragment.hideLoading();
    }
}
