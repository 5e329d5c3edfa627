/*
 * Wraps showLoading so a background thread can post it with runOnUiThread; the target fragment is
 * fixed when the runnable is created.
 */
package unnamed;

/**
 * Shows the loading indicator of the fragment.
 */
final class ShowLoadingRunnable implements Runnable {
    final RecommendationTabFragment fragment;

    ShowLoadingRunnable(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showLoading();
    }
}
