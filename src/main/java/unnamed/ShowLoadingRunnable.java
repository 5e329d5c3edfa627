/*
 * Wraps showLoading so a background thread can post it with runOnUiThread; the target fragment is
 * fixed when the runnable is created.
 */
package unnamed;

/**
 * Shows the loading indicator of the fragment.
 */
final class ShowLoadingRunnable implements Runnable {
    final RecommendationTabFragment RecommendationTabFragment;

    ShowLoadingRunnable(RecommendationTabFragment RecommendationTabFragment) {
        this.RecommendationTabFragment = RecommendationTabFragment;
    }

    @Override
    public void run() {
        RecommendationTabFragment.showLoading();
    }
}
