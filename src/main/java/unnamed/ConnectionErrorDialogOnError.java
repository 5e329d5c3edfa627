/*
 * Shows the connection-problem dialog under the tag "dialog" after SendTabFirstPartThread's
 * first-part send fails with a network error.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnError implements Runnable {

    final SendTabFirstPartThread firstPartThread;

    ConnectionErrorDialogOnError(SendTabFirstPartThread firstPartThread) {
        this.firstPartThread = firstPartThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.firstPartThread.fragment.getFragmentManager(), "dialog");
    }
}
