/*
 * Shows the connection-problem dialog under the tag "dialog" after ProfileLoadThread hits any
 * exception other than JSON and network errors.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnException implements Runnable {

    final ProfileLoadThread refreshThread;

    ConnectionErrorDialogOnException(ProfileLoadThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.refreshThread.fragment.getFragmentManager(), "dialog");
    }
}
