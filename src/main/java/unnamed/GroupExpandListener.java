/*
 * When the user expands a profile group in the fragment's list, this loads the group at that
 * index and logs an analytics event naming it. Group positions index directly into the owner's
 * groups list, so the two must stay in the same order.
 */
package unnamed;

import android.widget.ExpandableListView;

import java.util.HashMap;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DeviceInfoFragment owner;

    GroupExpandListener(DeviceInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        this.owner.loadGroup(this.owner.groups.get(groupPosition), groupPosition);
        HashMap params = new HashMap();
        params.put("Expanded Item", this.owner.groups.get(groupPosition).name);
        Analytics.logEvent("DeviceInfoPage", params, false);
    }
}
