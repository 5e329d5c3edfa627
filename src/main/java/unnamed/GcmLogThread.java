/*
 * Started thread that calls GcmBroadcastReceiver.notifyFromReceiver with message type 4, passing
 * the receiver, context and JSON payload captured once in its final fields, so the caller does not
 * wait on it.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.GcmBroadcastReceiver;

import org.json.JSONObject;

/**
 * Used for notifyFromReceiver message types
 */

public class GcmLogThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmLogThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                         Context context, JSONObject json) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 4, json);
    }
}
