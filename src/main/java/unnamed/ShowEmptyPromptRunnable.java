/*
 * Shows the empty prompt on the UI thread for an agent with no reference id.
 */
package unnamed;

class ShowEmptyPromptRunnable implements Runnable {
    final LoadTutorialsThread thread;

    ShowEmptyPromptRunnable(LoadTutorialsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.showEmptyPrompt();
    }
}
