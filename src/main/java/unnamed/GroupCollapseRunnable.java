/*
 * Collapses the given group in the device info list, then selects it so the list returns to that
 * group's row.
 */
package unnamed;

class GroupCollapseRunnable implements Runnable {
	final GroupHeaderClickListener clickListener;
	final int groupPosition;
	GroupCollapseRunnable(GroupHeaderClickListener clickListener, int groupPosition) {
		this.clickListener = clickListener;
		this.groupPosition = groupPosition;
	}
	@Override
	public void run() {
		clickListener.fragment.listView.collapseGroup(groupPosition);
		clickListener.fragment.listView.setSelectedGroup(groupPosition);
	}
}
