/*
 * Sends a rating to the server off the UI thread and reports back through the given handler. It
 * posts RatingSavedRunnable on success and RatingFailedRunnable on a network error.
 */
package unnamed;

import android.os.Handler;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class RatingSubmitThread extends Thread
{
    final LanteMexDetailedMessageFragment fragment;
    final int companyId;
    final int messageId;
    final int score;
    final Handler handler;
    final String msgText;

    public RatingSubmitThread(LanteMexDetailedMessageFragment fragment, int companyId, int messageId, int score, Handler handler, String msgText)
    {
        super();
        this.fragment = fragment;
        this.companyId = companyId;
        this.messageId = messageId;
        this.score = score;
        this.handler = handler;
        this.msgText = msgText;
    }

    @Override
    public void run()
    {
        CcClient client = AgentState.getInstance().getServerClient();

        try
        {
            // The server call is made on this worker thread, with companyId, messageId and score
            // passed in that order.
            client.rateMessage(this.companyId, this.messageId, this.score);
            this.handler.post(new RatingSavedRunnable(this));
        }
        catch (NetworkException e)
        {
            this.handler.post(new RatingFailedRunnable(this));
            Logger.error("CCDetailedMessageFragment", e);
        }
    }
}
