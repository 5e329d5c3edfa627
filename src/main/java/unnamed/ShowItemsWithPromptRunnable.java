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
    final RecommendationTabFragment fragment;

    ShowItemsWithPromptRunnable(RecommendationTabFragment fragment, ArrayList tutorials) {
        this.fragment = fragment;
        this.tutorials = tutorials;
    }

    @Override
    public void run() {
        fragment.setItems(tutorials);
        fragment.showRefreshPrompt();
    }
}
