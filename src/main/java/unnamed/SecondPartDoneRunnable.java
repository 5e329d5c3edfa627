package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class SecondPartDoneRunnable
  implements Runnable
{
  final SecondPartCallback callback;
  
  SecondPartDoneRunnable(SecondPartCallback spc)
  {
    this.callback = spc;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (LanteMexProfile.getMsgId(this.callback.thread.profile) != -1) {
        new FixMessageThread(this).start();
      }
      return;
    }
    catch (Exception e)
    {
      Logger.error("CCProfile", e);
    }
  }
}
