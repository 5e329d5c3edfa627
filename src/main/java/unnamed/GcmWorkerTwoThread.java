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

public class GcmWorkerTwoThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmWorkerTwoThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                              Context context2, JSONObject heroJson) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context2;
        this.json = heroJson;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 2, json);
    }
}
