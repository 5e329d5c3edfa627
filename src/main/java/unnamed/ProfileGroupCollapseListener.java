/*
 * Reacts to a group collapsing. It reads that group's name from the shared item list at the same
 * position and puts it into a new map under the key Collapse Item.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.HashMap;

public class ProfileGroupCollapseListener
  implements ExpandableListView.OnGroupCollapseListener
{
  final LanteMexProfile profile;
  
  public ProfileGroupCollapseListener(LanteMexProfile profile)
  {
    this.profile = profile;
  }
  
  @Override
  public void onGroupCollapse(int groupPosition)
  {
    new HashMap().put("Collapse Item", ((ProfileGroup)LanteMexProfile.getItems().get(groupPosition)).name);
  }
}
