/*
 * Reports a successful send result to the profile that owns the originating click listener.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

class ProfileSentRunnable
  implements Runnable
{
  final SendProfileThread thread;
  
  ProfileSentRunnable(SendProfileThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void run()
  {
    LanteMexProfile.deliverSendResult(this.thread.parent.profile, true);
  }
}
