/*
 * Posted by fetchRecommendations when no tutorials are stored. On the UI thread it sets the list,
 * then shows the refresh prompt, which also hides the loading bar and the empty text.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Allows the UI to display a valid list of tutorials with the prompt for the user to refresh the
 * content.
 */
final class ShowItemsWithPromptRunnable implements Runnable {
    final ArrayList tutorials;
    final RecommendationTabFragment RecommendationTabFragment;

    ShowItemsWithPromptRunnable(RecommendationTabFragment RecommendationTabFragment, ArrayList tutorials) {
        this.RecommendationTabFragment = RecommendationTabFragment;
        this.tutorials = tutorials;
    }

    @Override
    public void run() {
        RecommendationTabFragment.setItems(tutorials);
        RecommendationTabFragment.showRefreshPrompt();
    }
}
