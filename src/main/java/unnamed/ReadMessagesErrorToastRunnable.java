/*
 * Shows the connection-problem toast on the activity the read-messages thread was created with.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.R;

class ReadMessagesErrorToastRunnable implements Runnable {

    final ReadMessagesThread thread;

    ReadMessagesErrorToastRunnable(ReadMessagesThread thread) {
        this.thread = thread;
    }
    @Override
    public void run() {
        DeviceUtil.showToastResId(thread.activity, R.string.connection_problem, Toast.LENGTH_SHORT);
    }
}
