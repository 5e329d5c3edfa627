/*
 * Wraps hideLoading so it can be posted from a background thread; it hides only the progress bar
 * and leaves any prompt as it is.
 */
package unnamed;

/**
 * Hides the loading indicator of the fragment.
 */
final class HideLoadingRunnable implements Runnable {
    final RecommendationTabFragment fragment;

    HideLoadingRunnable(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideLoading();
    }
}
