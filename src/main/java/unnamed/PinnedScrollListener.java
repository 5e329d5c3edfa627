/*
 * Keeps a pinned header in step with the group at the top of an expandable list while it scrolls.
 * On each scroll it maps the first visible flat position to its group index. While that group is
 * expanded, it copies the group's name, tag, enabled flag and selection state into the header
 * views and shows the header; otherwise it hides the header. Either way, the list then refreshes
 * its header for that position.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lantemex.agent.k.LanteMexProfile;

public class PinnedScrollListener
  implements AbsListView.OnScrollListener
{
  final View headerView;
  final CheckBox checkBox;
  final TextView titleView;
  final LanteMexProfile profile;
  
  public PinnedScrollListener(LanteMexProfile profile, View headerView, TextView titleView, CheckBox checkBox)
  {
    this.profile = profile;
    this.headerView = headerView;
    this.titleView = titleView;
    this.checkBox = checkBox;
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (visibleItemCount != 0)
    {
      // Goes from flat position to packed position to group index, so a child row under group 2
      // still yields 2.
      int groupPosition = ExpandableListView.getPackedPositionGroup(LanteMexProfile.getListView().getExpandableListPosition(firstVisibleItem));
      // The pinned header mirrors the top group only while that group is expanded
      if (LanteMexProfile.getListView().isGroupExpanded(groupPosition))
      {
        this.headerView.setTag(Integer.valueOf(groupPosition));
        try
        {
          // The selector map needs an entry for every group tag. A missing one makes the unboxing
          // below throw, which the catch logs, leaving the header only partly updated.
          ProfileGroup group = (ProfileGroup)LanteMexProfile.getAdapter().getGroup(groupPosition);
          this.titleView.setText(group.name);
          this.checkBox.setTag(group.tag);
          this.checkBox.setChecked(((Integer)LanteMexProfile.getSelector().get(group.tag)).intValue() == 1);
          this.checkBox.setEnabled(group.enabled);
          this.headerView.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
          Logger.error("CCProfile", e);
        }
      }
      else
      {
        this.headerView.setVisibility(View.GONE);
      }
      LanteMexProfile.getListView().updatePinnedHeader(firstVisibleItem);
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
