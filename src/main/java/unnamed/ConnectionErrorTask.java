/*
 * Runnable that shows the connection problem dialog through the held activity's support fragment
 * manager, under the tag dialog. Showing a fragment has to happen on the main thread, so this must
 * run there.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorTask implements Runnable {
    final AskSendThread thread;

    ConnectionErrorTask(AskSendThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem).show(this.thread.activity.getSupportFragmentManager(), "dialog");
    }
}
