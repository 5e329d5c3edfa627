/*
 * Thread that forwards its captured receiver, context and JSON payload to
 * GcmBroadcastReceiver.notifyFromReceiver with message type 2 when run, keeping that work off the
 * caller's thread; the fields never change after construction.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.GcmBroadcastReceiver;

import org.json.JSONObject;

/**
 * Used for notifyFromReceiver message types
 */

public class GcmMessageThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmMessageThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                             Context context, JSONObject json) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 2, json);
    }
}
