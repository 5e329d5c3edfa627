/*
 * Watches the recommendation search box; once the box is emptied, by hand or by the clear button,
 * the adapter shows the fragment's last recommendation list again in place of the search results.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final RecommendationTabFragment fragment;

	SearchTextWatcher(RecommendationTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The adapter is created after the listener is attached, so a change before that is ignored.
		if (s.length() == 0 && fragment.adapter != null) {
			fragment.adapter.setItems(fragment.items);
		}
	}
}
