/*
 * Logs an analytics event naming the profile whose group the user collapsed; unlike expanding,
 * collapsing changes no profile state. The position indexes the owner's groups list.
 */
package unnamed;

import android.widget.ExpandableListView;

import java.util.HashMap;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final DeviceInfoFragment owner;

    GroupCollapseListener(DeviceInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        HashMap params = new HashMap();
        params.put("Collapse Item", this.owner.groups.get(groupPosition).name);
        Analytics.logEvent("DeviceInfoPage", params, false);
    }
}
