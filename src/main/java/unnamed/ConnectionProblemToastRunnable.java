/*
 * Shows the connection-problem toast for a refresh, but only while the messages object still
 * returns a non-null activity.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.R;

class ConnectionProblemToastRunnable implements Runnable {

    final MessagesRefreshThread thread;

    ConnectionProblemToastRunnable(MessagesRefreshThread thread) {
        this.thread = thread;
    }
    @Override
    public void run() {
        if (thread.messages.getActivity() != null)
            DeviceUtil.showToastResId(thread.messages.getActivity(), R.string.connection_problem, Toast.LENGTH_SHORT);
    }
}
