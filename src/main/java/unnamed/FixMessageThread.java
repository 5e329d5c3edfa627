/*
 * Marks the profile screen's message with status "C" on the server once the profile is sent. A
 * ProfileException resets the send state, hides the sending dialog and is logged.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class FixMessageThread extends Thread
{
  final SecondPartDoneRunnable parent;
  
  FixMessageThread(SecondPartDoneRunnable parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    try
    {
      LanteMexProfile.getSender(this.parent.callback.thread.profile).updateMessageStatus(LanteMexProfile.getMsgId(this.parent.callback.thread.profile), "C", "");
    }
    catch (ProfileException e)
    {
      LanteMexProfile.getProfileState().setProfileSendState(0);
      LanteMexProfile.dismissSendDialog(this.parent.callback.thread.profile);
      Logger.error("CCProfile", e);
    }
  }
}
