/*
 * Shows the refresh prompt on the UI thread after a refresh left no tutorials stored.
 */
package unnamed;

class ShowRefreshPromptRunnable implements Runnable {
    final LoadTutorialsThread thread;

    ShowRefreshPromptRunnable(LoadTutorialsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.showRefreshPrompt();
    }
}
