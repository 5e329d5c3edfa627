/*
 * Shows the connection-problem dialog under the tag "dialog" after ProfileLoadThread hits any
 * exception other than JSON and network errors.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnException implements Runnable {

    final ProfileLoadThread loadThread;

    ConnectionErrorDialogOnException(ProfileLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.loadThread.fragment.getFragmentManager(), "dialog");
    }
}
