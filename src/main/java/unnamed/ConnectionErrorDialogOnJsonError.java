/*
 * Shows the connection-problem dialog under the tag "dialog" after SendTabFirstPartThread fails to
 * read companyId or ref from the server info.
 */
package unnamed;

import com.lantemex.agent.k.R;

class ConnectionErrorDialogOnJsonError implements Runnable {

    final SendTabFirstPartThread firstPartThread;

    ConnectionErrorDialogOnJsonError(SendTabFirstPartThread firstPartThread) {
        this.firstPartThread = firstPartThread;
    }

    @Override
    public void run() {
        BaseDialogFragment.createWithResId(R.string.connection_problem)
                .show(this.firstPartThread.fragment.getFragmentManager(), "dialog");
    }
}
