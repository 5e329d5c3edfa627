/*
 * Bridges the bound service into the app-wide AgentState singleton. On connect it casts the binder,
 * stores the service the binder returns and marks the service bound. On disconnect it only clears
 * the bound flag, so the stored service reference stays set.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lantemex.agent.k.LanteMexApplication;

public class CareServiceConnection
  implements ServiceConnection
{
  final LanteMexApplication application;
  
  public CareServiceConnection(LanteMexApplication application)
  {
    this.application = application;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    ServiceBinder binder = (ServiceBinder)service;
    AgentState state = AgentState.getInstance();
    state.setService(binder.getService());
    state.setServiceBound(true);
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    AgentState.getInstance().setServiceBound(false);
  }
}
