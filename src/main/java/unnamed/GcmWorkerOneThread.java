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

public class GcmWorkerOneThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmWorkerOneThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                              Context context2, JSONObject heroJson) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context2;
        this.json = heroJson;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 1, json);
    }
}
