/*
 * Sends a support message off the UI thread. It reads the company id, reference number and body
 * text from the message screen and creates the message on the server. On a non-null answer it adds
 * the message to the message list and closes the send screen. Any exception, including JSON and
 * network errors, is logged and leaves the send screen open.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexSendMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMessageThread extends Thread {
    final Context context;
    final LanteMexSendMessage message;

    public SendMessageThread(LanteMexSendMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final AgentState manager = AgentState.getInstance();
            final CcClient api = manager.getServerClient();
            //1.) Start a request to the server.
            final JSONObject messageObj =
                    api.createSupportMessage(
                            LanteMexSendMessage.getMessageJson(message).getInt("companyId"),
                            LanteMexSendMessage.getMessageJson(message).getString("referenceNumber"),
                            LanteMexSendMessage.getBodyText(message).getText().toString());

            //2.) If we successfully got a message, any message by the way, display it in the list of messages
            if (messageObj != null) {
                // The single new message is passed to the message list as a one-element array.
                JSONArray array = new JSONArray();
                array.put(messageObj);
                LanteMexMessages.addMessages(context, array, 1, true);

                LanteMexMessages.closeSendMessage(message);
            }
        } catch (Exception e) {
            Logger.logException("CCSendMessage", e);
        }
    }
}
