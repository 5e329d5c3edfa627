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
  
  AddMandatoryChildRunnable(DeviceInfoLoadThread thread, ProfileChild child)
  {
    this.thread = thread;
    this.child = child;
  }
  
  @Override
  public void run()
  {
    this.thread.group.children.add(this.child);
    LanteMexProfile.getAdapter().notifyDataSetChanged();
  }
}
