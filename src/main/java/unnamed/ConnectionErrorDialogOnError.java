/*
 * Shows the connection-problem dialog under the tag "dialog" after ProfileLoadThread's first-part
 * send fails with a network error.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnError implements Runnable {

    final ProfileLoadThread loadThread;

    ConnectionErrorDialogOnError(ProfileLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.loadThread.fragment.getFragmentManager(), "dialog");
    }
}
