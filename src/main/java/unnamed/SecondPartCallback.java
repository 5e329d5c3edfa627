/*
 * When the second send step completes, sends the device location for the same company and
 * reference ids. It then posts SecondPartDoneRunnable, which carries on with the message step.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class SecondPartCallback
  implements Callback
{
  final SecondPartThread thread;
  
  SecondPartCallback(SecondPartThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void onComplete()
  {
    LanteMexProfile.sendLocation(this.thread.profile, LanteMexProfile.getCompanyId(this.thread.profile), LanteMexProfile.getRefId(this.thread.profile), LanteMexProfile.getProfileData(), LanteMexProfile.getSender(this.thread.profile));
    LanteMexProfile.getLifecycleHandler().post(new SecondPartDoneRunnable(this));
  }
}
