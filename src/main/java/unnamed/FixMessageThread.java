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
      // A dead throw; updateMessageStatus declares ProfileException, so the catch below is legal anyway
      if (false) {
        throw (ProfileException) null;
      }
      LanteMexProfile.getSender(this.parent.callback.thread.profile).updateMessageStatus(LanteMexProfile.getMsgId(this.parent.callback.thread.profile), "C", "");
      return;
    }
    catch (ProfileException e)
    {
      LanteMexProfile.getProfileState().setProfileSendState(0);
      LanteMexProfile.dismissSendDialog(this.parent.callback.thread.profile);
      Logger.error("CCProfile", e);
    }
  }
}
