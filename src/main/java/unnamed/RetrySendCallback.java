/*
 * Completion step for the second profile part. It marks the session sending state as 0 and then
 * sends the location for the same ids.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexSendNewMessage;

class RetrySendCallback implements Callback {
   
    final RetrySendThread retryThread;

    RetrySendCallback(RetrySendThread retryThread) {
        this.retryThread = retryThread;
    }
    
	@Override
	public void onComplete() {
		// The state is reset before sendLocation, so it already reads 0 while the location is
		// still being sent, and it stays 0 even if that send throws.
		LanteMexSendNewMessage.getSession(retryThread.activity).setProfileSendState(0);
        try{
            LanteMexProfile.sendLocation(
                    LanteMexSendNewMessage.getSession(retryThread.activity).getApplicationContext(), 
                    retryThread.companyId, retryThread.refId, 
                    LanteMexSendNewMessage.getProfileManager(retryThread.activity), 
                    LanteMexSendNewMessage.getClient(retryThread.activity));
        } catch (Exception e){
            Logger.logException("CCSendNewMessage", e);
        }
	}
}
