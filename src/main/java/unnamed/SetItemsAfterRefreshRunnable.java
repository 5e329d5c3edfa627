/*
 * Posted after a blocking refresh; like SetItemsRunnable, it shows the fragment's items as read
 * when it runs.
 */
package unnamed;

class SetItemsAfterRefreshRunnable implements Runnable {
    final LoadTutorialsThread thread;

    SetItemsAfterRefreshRunnable(LoadTutorialsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.adapter.setItems(thread.fragment.items);
    }
}
