/*
 * Worker thread that parses the message's msgAction into the shared static fixer and then runs its
 * actions. It passes along the callback that is told when the fixes finish.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import org.json.JSONObject;

class FixerBuildThread extends Thread
{
    final ApplyFixesClickListener listener;
    final JSONObject msgJson;
    final FixCallback callback;

    FixerBuildThread(ApplyFixesClickListener listener, JSONObject msgJson, FixCallback callback)
    {
        super();
        this.listener = listener;
        this.msgJson = msgJson;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // Prepares a Looper for this worker thread so that code needing one, such as a Handler
            // created during parsing or running, does not throw.
            Looper.prepare();
            String action = this.msgJson.getString("msgAction");
            LanteMexDetailedMessageFragment.fixManager = FixParser.parseFixes(this.listener.fragment.getActivity(), action, this.callback);
            Logger.d("CCDetailedMessageFragment", "fixer is being built");
            LanteMexDetailedMessageFragment.fixManager.runActions();
        }
        catch (Exception e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }
    }
}
