/*
 * Marks all messages read on the server from a background thread, using the agent's shared client.
 * A network failure is logged and posts a connection-problem toast to the shared handler; other
 * exceptions are not caught here.
 */
package unnamed;

import android.app.Activity;

import com.lantemex.agent.k.LanteMexMessages;

public class ReadMessagesThread extends Thread {

    final LanteMexMessages messages;
    final Activity activity;

    public ReadMessagesThread(LanteMexMessages messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public void run() {
        AgentState agent = AgentState.getInstance();
        CcClient client = agent.getServerClient();
        try {
            client.markAllMessagesRead();
        }
        catch (NetworkException ne) {
            LanteMexMessages.getHandler().post(new ReadMessagesErrorToastRunnable(this));
            Logger.error("CCMessages", ne);
        }
    }
}
