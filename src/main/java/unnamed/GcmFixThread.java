/*
 * Thread that hands its final receiver, context and JSON payload to
 * GcmBroadcastReceiver.notifyFromReceiver with message type 1 when started, moving that call off
 * the thread that created it.
 */
package unnamed;

import android.content.Context;

import com.lantemex.agent.k.GcmBroadcastReceiver;

import org.json.JSONObject;

/**
 * Used for notifyFromReceiver message types
 */

public class GcmFixThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmFixThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                         Context context, JSONObject json) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 1, json);
    }
}
