/*
 * Shows the connection-problem dialog under the tag "dialog" after ProfileLoadThread fails to read
 * companyId or ref from the server info.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnJsonError implements Runnable {

    final ProfileLoadThread loadThread;

    ConnectionErrorDialogOnJsonError(ProfileLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.loadThread.fragment.getFragmentManager(), "dialog");
    }
}
