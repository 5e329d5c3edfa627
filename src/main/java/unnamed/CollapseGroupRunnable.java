/*
 * Collapses the clicked group in the profile's expandable list, then selects it so the list
 * scrolls to that group's header.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class CollapseGroupRunnable implements Runnable {
    final GroupClickListener listener;
    final int groupPosition;

    CollapseGroupRunnable(GroupClickListener listener, int groupPosition) {
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @Override
    public void run() {
        LanteMexProfile.getListView().collapseGroup(groupPosition);
        LanteMexProfile.getListView().setSelectedGroup(groupPosition);
    }
}
