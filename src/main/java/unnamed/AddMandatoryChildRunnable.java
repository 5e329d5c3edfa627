/*
 * Runs where the list view posts it. Appends the prepared explanation child to the loading
 * thread's group and notifies the shared adapter.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class AddMandatoryChildRunnable
  implements Runnable
{
  final DeviceInfoLoadThread thread;
  final ProfileChild child;
  
  AddMandatoryChildRunnable(DeviceInfoLoadThread dilt, ProfileChild pc)
  {
    this.thread = dilt;
    this.child = pc;
  }
  
  @Override
  public void run()
  {
    this.thread.group.children.add(this.child);
    LanteMexProfile.getAdapter().notifyDataSetChanged();
  }
}
