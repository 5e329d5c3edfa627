/*
 * Background thread that reports status C with an empty payload for the message id, through the
 * fragment's client. A message without an integer id is silently ignored, a network failure is
 * logged by the inner catch, and any other exception is logged by the outer one.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

class FixStatusThread extends Thread
{
    final ApplyFixesClickListener listener;
    final JSONObject msgJson;

    FixStatusThread(ApplyFixesClickListener listener, JSONObject msgJson)
    {
        super();
        this.listener = listener;
        this.msgJson = msgJson;
    }

    @Override
    public void run()
    {
        try
        {
            int id = this.msgJson.getInt("id");

            try
            {
                LanteMexDetailedMessageFragment.getClient(this.listener.fragment).updateMessageStatus(id, "C", "");
            }
            catch (NetworkException e)
            {
                Logger.error("CCDetailedMessageFragment", e);
            }
        }
        catch (JSONException e)
        {
            ;
        }
        catch (Exception e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }
    }
}
