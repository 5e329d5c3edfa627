/*
 * Background job that uploads logs for a message, optionally reports a fix status and reloads the
 * message list, then refreshes the fragment on the UI thread. A network failure skips the refresh
 * and is turned into a handler message carrying an error string resource.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.R;

public class FixRequestThread extends Thread
{
    final LanteMexDetailedMessageFragment fragment;
    final String referenceNumber;
    final int companyId;
    final int messageId;

    public FixRequestThread(LanteMexDetailedMessageFragment fragment, String referenceNumber, int companyId, int messageId)
    {
        super();
        this.fragment = fragment;
        this.referenceNumber = referenceNumber;
        this.companyId = companyId;
        this.messageId = messageId;
    }

    @Override
    public void run()
    {
        // Gives this worker thread a Looper so that code run here which needs one does not throw.
        Looper.prepare();

        try
        {
            LanteMexDetailedMessageFragment.getClient(this.fragment).sendLogs(this.referenceNumber, this.companyId, false);

            if (this.messageId != -1)
            {
                LanteMexDetailedMessageFragment.getClient(this.fragment).updateMessageStatus(this.messageId, "C", "");
                LanteMexMessages.reloadMessages(this.fragment.getActivity());
                LanteMexMessages.refreshMessageList(this.fragment.getActivity());
            }

            try
            {
                // Reached only if every network call above succeeded. A detached fragment's null
                // activity makes this throw, and the error is logged.
                this.fragment.getActivity().runOnUiThread(new FragmentRefreshRunnable(this));
            }
            catch (Exception e)
            {
                Logger.error("CCDetailedMessageFragment", e);
            }
        }
        catch (NetworkException e)
        {
            Logger.error("CCDetailedMessageFragment", e);

            // Every message has what 1 and carries the string resource id in arg1. A timeout gets
            // its own text, and every other failure type gets the generic one.
            switch (e.getType())
            {
            case CONNECTION_TIMEOUT:
                Message timeoutMessage = LanteMexDetailedMessageFragment.getHandler().obtainMessage(1, R.string.error_connection_timed_out, 0);
                LanteMexDetailedMessageFragment.getHandler().sendMessage(timeoutMessage);
                break;

            default:
                Message errorMessage = LanteMexDetailedMessageFragment.getHandler().obtainMessage(1, R.string.error_unknown_network_problem, 0);
                LanteMexDetailedMessageFragment.getHandler().sendMessage(errorMessage);
            }
        }
    }
}
