package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class FixMessageThread extends Thread
{
  final SecondPartDoneRunnable parent;
  
  FixMessageThread(SecondPartDoneRunnable spdr)
  {
    this.parent = spdr;
  }
  
  @Override
  public void run()
  {
    try
    {
      // fixMessage does not declare ProfileException; this keeps the catch below legal
      if (false) {
        throw (ProfileException) null;
      }
      LanteMexProfile.getSender(this.parent.callback.thread.profile).fixMessage(LanteMexProfile.getMsgId(this.parent.callback.thread.profile), "C", "");
      return;
    }
    catch (ProfileException e)
    {
      LanteMexProfile.getProfileState().setRetryCount(0);
      LanteMexProfile.hideProgress(this.parent.callback.thread.profile);
      Logger.error("CCProfile", e);
    }
  }
}
