/*
 * Shows the connection-problem dialog under the tag "dialog" after SendTabFirstPartThread hits any
 * exception other than JSON and network errors.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnException implements Runnable {

    final SendTabFirstPartThread firstPartThread;

    ConnectionErrorDialogOnException(SendTabFirstPartThread firstPartThread) {
        this.firstPartThread = firstPartThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.firstPartThread.fragment.getFragmentManager(), "dialog");
    }
}
