/*
 * Toggles a tutorial row open or closed when its header is tapped. It flips the item's expanded
 * flag, swaps the arrow icon at once and sends an expand or collapse message, so the animation
 * runs later through the handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.lantemex.agent.k.R;

class RowClickListener implements View.OnClickListener {
    final RecommendationTabFragment fragment;

    RowClickListener(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The header's tag is the row's holder, set by the adapter; holder.position is refreshed
        // on every bind, so a recycled row reports its current item.
        TutorialViewHolder holder = (TutorialViewHolder) v.getTag();
        View dropDown = holder.dropdown;

        TutorialItem item = (TutorialItem) fragment.adapter.getItem(holder.position);
        fragment.expandRequest.position = holder.position;
        Message msg;
        // The flag lives on the item, so the adapter can restore the open or closed state when the
        // row is rebound.
        if (item.expanded) {
            fragment.expandRequest.view = dropDown;
            msg = fragment.handler.obtainMessage(1, fragment.expandRequest);
            fragment.handler.sendMessage(msg);

            holder.indicator.setImageResource(R.drawable.down);
            item.expanded = false;
        } else {
            fragment.expandRequest.view = dropDown;
            msg = fragment.handler.obtainMessage(2, fragment.expandRequest);
            fragment.handler.sendMessage(msg);

            holder.indicator.setImageResource(R.drawable.up);
            item.expanded = true;
        }
    }
}
