/*
 * Handler that holds back messages while paused and replays them on resume. Subclasses see
 * messages through processMessage only while the handler is active.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class PausableHandler extends Handler {
    protected SherlockFragmentActivity activity;
    private boolean paused;
    final List<Message> pending = new ArrayList();

    /**
     * Bound to the main looper, so a handler first made on a worker thread still reaches the UI.
     */
    protected PausableHandler() {
        super(Looper.getMainLooper());
    }

    public final void resume() {
        this.paused = false;
        // Queued messages are re-sent in arrival order and handled later by the looper. If pause
        // is called again before they run, they are queued once more.
        while (this.pending.size() > 0) {
            Message m = this.pending.get(0);
            this.pending.remove(0);
            sendMessage(m);
        }
    }

    public final void pause() {
        this.paused = true;
    }

    protected boolean shouldQueue(Message msg) {
        return true;
    }

    public void setActivity(SherlockFragmentActivity a) {
        this.activity = a;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (this.paused) {
            if (shouldQueue(msg)) {
                // A copy is queued because the looper recycles the original message once
                // handleMessage returns.
                Message m = new Message();
                m.copyFrom(msg);
                this.pending.add(m);
                return;
            }
            return;
        }
        processMessage(msg);
    }

    protected abstract void processMessage(Message message);
}
