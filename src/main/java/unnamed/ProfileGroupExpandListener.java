/*
 * When a group expands, takes the item at that position in the shared item list and hands it to
 * expandItem together with the profile.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.lantemex.agent.k.LanteMexProfile;

public class ProfileGroupExpandListener
  implements ExpandableListView.OnGroupExpandListener
{
  final LanteMexProfile profile;
  
  public ProfileGroupExpandListener(LanteMexProfile profile)
  {
    this.profile = profile;
  }
  
  @Override
  public void onGroupExpand(int groupPosition)
  {
    // The position is used directly as an index, so the shared item list must stay in the
    // adapter's group order.
    LanteMexProfile.expandItem(this.profile, (ProfileGroup)LanteMexProfile.getItems().get(groupPosition));
  }
}
