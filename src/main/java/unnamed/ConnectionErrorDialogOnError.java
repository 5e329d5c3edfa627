/*
 * Shows the connection-problem dialog under the tag "dialog" after ProfileLoadThread's first-part
 * send fails with a network error.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnError implements Runnable {

    final ProfileLoadThread refreshThread;

    ConnectionErrorDialogOnError(ProfileLoadThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.refreshThread.fragment.getFragmentManager(), "dialog");
    }
}
