/*
 * Handles a click on the pinned header: it reads the group position from the header's tag and
 * posts a collapse of that group to the list view.
 */
package unnamed;

import android.view.View;

class GroupHeaderClickListener implements View.OnClickListener {
	final DeviceInfoFragment fragment;
	final View headerView;
	GroupHeaderClickListener(DeviceInfoFragment fragment, View headerView) {
		this.fragment = fragment;
		this.headerView = headerView;
	}
	@Override
	public void onClick(View v) {
		// The tag must hold an Integer, because an unset tag makes the unboxing throw.
		final int groupPosition = (Integer) headerView.getTag();
		fragment.listView.post(new GroupCollapseRunnable(this, groupPosition));
	}
}
