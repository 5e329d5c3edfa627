/*
 * Empties the search box; setting the text also notifies the text watcher attached in
 * onCreateView.
 */
package unnamed;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final RecommendationTabFragment fragment;

    ClearSearchClickListener(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchBox.setText("");
    }
}
