/*
 * Adapts a list of tutorial items to rows that have a heading, a message, a rule-class badge, an
 * arrow indicator and an expandable dropdown. Rows are recycled through a view holder kept in the
 * tags of both the row and its header, and header taps go to the fragment's shared row listener.
 * The expanded state comes from each item, and the height measured by the expand animation is
 * restored from the dropdown's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.agent.k.CustomListViewItem;
import com.lantemex.agent.k.R;

import java.util.List;

class TutorialListAdapter extends BaseAdapter {

    List items;
    Context context;
    LayoutInflater inflater;
    final RecommendationTabFragment fragment;

    public TutorialListAdapter(RecommendationTabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list reference and redraws, so it must be called on the UI thread.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TutorialViewHolder holder;
        TutorialItem item = (TutorialItem) items.get(position);
        // New rows get a holder whose header is wired to the shared click listener; recycled rows
        // reuse theirs. holder.position is updated at the end of every bind, so a tap on a
        // recycled row reaches its current item.
        if (convertView == null) {
            holder = new TutorialViewHolder(fragment);
            view = inflater.inflate(R.layout.top_trend_item, null);
            holder.headingText = (TextView) view.findViewById(R.id.heading);
            holder.dropdown = view.findViewById(R.id.row_dropdown);
            holder.header = view.findViewById(R.id.row_header);
            holder.header.setOnClickListener(fragment.rowClickListener);
            // RowClickListener reads this tag to find the row.
            holder.header.setTag(holder);
            holder.messageText = (TextView) view.findViewById(R.id.msg);
            holder.indicator = (ImageView) view.findViewById(R.id.imgIndicator);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TutorialViewHolder) view.getTag();
        }

        // Looked up on every bind, whether the row is new or recycled.
        holder.ruleSetView = (CustomListViewItem) view.findViewById(R.id.ruleSetClass);
        final String ruleClass = item.ruleClass;
        // Case is ignored: P shows "P" on blue, R shows "S" on green, and anything else shows "T"
        // on gray; a null class leaves the badge as the recycled view last had it.
        if (ruleClass != null) {
            if (ruleClass.equalsIgnoreCase("P")) {
                holder.ruleSetView.setTextToBeDrawn("P");
                holder.ruleSetView.setBackgroundColor(Color.BLUE);
            } else if (ruleClass.equalsIgnoreCase("R")) {
                holder.ruleSetView.setTextToBeDrawn("S");
                holder.ruleSetView.setBackgroundColor(Color.GREEN);
            } else {
                holder.ruleSetView.setTextToBeDrawn("T");
                holder.ruleSetView.setBackgroundColor(Color.GRAY);
            }
        }

        //Below setting up the data of the view
        holder.headingText.setText(item.subject);
        holder.messageText.setText(item.message);

        if (item.expanded) {
            holder.dropdown.setVisibility(View.VISIBLE);
            // The tag holds the height measured by the last expand animation of this dropdown
            // view; without it, the layout height is left as it is.
            if (holder.dropdown.getTag() != null) {
                int height = (Integer) holder.dropdown.getTag();
                holder.dropdown.getLayoutParams().height = height;
            }

            holder.indicator.setImageResource(R.drawable.up);
        } else {
            // Collapsed rows are hidden outright, because a recycled view may come from an
            // expanded row.
            holder.dropdown.setVisibility(View.GONE);
            holder.indicator.setImageResource(R.drawable.down);
        }

        //Store the data for later convenience of access...
        holder.position = position;
        return view;
    }

}
