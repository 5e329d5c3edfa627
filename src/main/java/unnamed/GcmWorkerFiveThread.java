/*
 * Thread that, once started, calls GcmBroadcastReceiver.notifyFromReceiver with message type 5 and
 * the receiver, context and JSON payload fixed in its final fields, so the notification work runs
 * apart from the caller.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.GcmBroadcastReceiver;

import org.json.JSONObject;

/**
 * Used for notifyFromReceiver message types
 */

public class GcmWorkerFiveThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmWorkerFiveThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                               Context context2, JSONObject heroJson) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context2;
        this.json = heroJson;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 5, json);
    }
}
