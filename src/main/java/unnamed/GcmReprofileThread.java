/*
 * Thread that passes its receiver, context and JSON payload to
 * GcmBroadcastReceiver.notifyFromReceiver with message type 3 once started, so that work runs off
 * the caller's thread; all three fields are final and set once.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.GcmBroadcastReceiver;

import org.json.JSONObject;

/**
 * Used for notifyFromReceiver message types
 */

public class GcmReprofileThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmReprofileThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                               Context context, JSONObject json) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 3, json);
    }
}
