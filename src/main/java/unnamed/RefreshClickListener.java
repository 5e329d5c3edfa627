/*
 * Header click handler that starts a refresh only while the refresh prompt is visible, so taps
 * during loading or in the empty state do nothing.
 */
package unnamed;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RecommendationTabFragment fragment;

    RefreshClickListener(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.refreshTutorialsText.getVisibility() != View.GONE) {
            new RefreshThread(this).start();
        }
    }
}
