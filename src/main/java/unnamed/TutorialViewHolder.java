/*
 * Per-row cache of child views plus the item position the row was last bound to; the adapter
 * stores it in the row and header tags, and RowClickListener reads it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.agent.k.CustomListViewItem;

class TutorialViewHolder {
    TextView headingText;
    TextView messageText;
    CustomListViewItem ruleSetView;
    ImageView indicator;
    int position;
    View dropdown;
    View header;
    final RecommendationTabFragment fragment;

    TutorialViewHolder(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }
}
