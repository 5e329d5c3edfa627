/*
 * Posted by fetchRecommendations when tutorials are stored. On the UI thread it sets the list and
 * hides both the refresh prompt and the loading bar, leaving the empty text as it is.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Allows the UI to display a valid list of tutorials.
 */
final class ShowItemsRunnable implements Runnable {
    final ArrayList tutorials;
    final RecommendationTabFragment fragment;

    ShowItemsRunnable(RecommendationTabFragment fragment, ArrayList tutorials) {
        this.fragment = fragment;
        this.tutorials = tutorials;
    }

    @Override
    public void run() {
        fragment.setItems(tutorials);
        fragment.hideRefreshPrompt();
        fragment.hideLoading();
    }
}
