package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts a search when Enter is pressed in the search box, using the reference id captured when
 * the view was created.
 */
class SearchKeyListener implements View.OnKeyListener {
    final RecommendationTabFragment fragment;
    final String referenceId;

    SearchKeyListener(RecommendationTabFragment fragment, String referenceId) {
        this.fragment = fragment;
        this.referenceId = referenceId;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the Enter key-down is consumed; key-up and all other keys return false, so the text
        // box handles them normally.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            Logger.d("RecommendationTab", "Enter key pressed");
            fragment.startSearch(referenceId);
            handled = true;
        }
        return handled;
    }
}
