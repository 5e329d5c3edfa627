/*
 * Runs the fragment's blocking single-attempt refresh off the UI thread.
 */
package unnamed;

class RefreshThread extends Thread {
    final RefreshClickListener listener;

    RefreshThread(RefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshTutorials();
    }
}
