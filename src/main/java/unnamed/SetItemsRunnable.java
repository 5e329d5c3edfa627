/*
 * Hands the fragment's items to the adapter on the UI thread, reading them when it runs, not when
 * it was posted.
 */
package unnamed;

class SetItemsRunnable implements Runnable {
    final LoadTutorialsThread thread;

    SetItemsRunnable(LoadTutorialsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.adapter.setItems(thread.fragment.items);
    }
}
