/*
 * Appends one child to the given list, then tells the shared adapter its data changed so the list
 * view redraws with the new entry.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

public final class AddChildRunnable implements Runnable
{
  final ArrayList list;
  final ProfileChild child;
  
  public AddChildRunnable(ArrayList list, ProfileChild child)
  {
    this.list = list;
    this.child = child;
  }
  
  @Override
  public void run()
  {
    this.list.add(this.child);
    LanteMexProfile.getAdapter().notifyDataSetChanged();
  }
}
