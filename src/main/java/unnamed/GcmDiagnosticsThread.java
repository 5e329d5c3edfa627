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

public class GcmDiagnosticsThread extends Thread {
    final GcmBroadcastReceiver receiver;
    final Context context;
    final JSONObject json;

    public GcmDiagnosticsThread(GcmBroadcastReceiver gcmBroadcastReceiver,
                                 Context context, JSONObject json) {
        this.receiver = gcmBroadcastReceiver;
        this.context = context;
        this.json = json;
    }

    @Override
    public void run() {
        GcmBroadcastReceiver.notifyFromReceiver(receiver, context, 5, json);
    }
}
