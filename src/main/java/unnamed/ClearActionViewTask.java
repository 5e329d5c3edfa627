/*
 * Runnable that removes the action view from the action menu item of the loader's detail screen;
 * it does nothing when no such item exists.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexAskDetail;

class ClearActionViewTask
  implements Runnable
{
  final ProfileLoaderThread loader;

  ClearActionViewTask(ProfileLoaderThread loader)
  {
    this.loader = loader;
  }
  
  public void run()
  {
    if (LanteMexAskDetail.getActionMenuItem(loader.detail) != null) {
      LanteMexAskDetail.getActionMenuItem(loader.detail).setActionView(null);
    }
  }
}
