/*
 * Keeps a pinned header above the fragment's expandable list in step with the group of the topmost
 * visible row, updating on every scroll callback. The header shows that group's name while the
 * group is expanded and is hidden otherwise, and the first visible index is always handed back to
 * the list.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

class GroupHeaderScrollListener implements AbsListView.OnScrollListener {
    final View header;
    final TextView headerText;
    final DeviceInfoFragment owner;

    GroupHeaderScrollListener(DeviceInfoFragment owner, View header, TextView headerText) {
        super();
        this.owner = owner;
        this.header = header;
        this.headerText = headerText;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no visible rows there is no top item to map to a group, so the header keeps
        // whatever it showed last.
        if(visibleItemCount == 0) {
            return;
        }

        long packedPos = this.owner.listView.getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
        if(this.owner.listView.isGroupExpanded(groupPosition)) {
            // The group index is stored as the header's tag, so the header view itself records
            // which group it currently stands for.
            this.header.setTag(Integer.valueOf(groupPosition));
            this.headerText.setText(((ProfileGroup)this.owner.adapter.getGroup(groupPosition)).name);
            this.header.setVisibility(View.VISIBLE);
        }
        else {
            this.header.setVisibility(View.GONE);
        }

        this.owner.listView.updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
