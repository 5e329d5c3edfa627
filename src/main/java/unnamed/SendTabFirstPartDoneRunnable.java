/*
 * Runs on the UI thread and starts the final send step with the company id and reference carried
 * by the callback.
 */
package unnamed;

class SendTabFirstPartDoneRunnable implements Runnable {

    final SendTabFirstPartCallback callback;

    SendTabFirstPartDoneRunnable(SendTabFirstPartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.firstPartThread.fragment.startSecondPart(callback.companyId, callback.reference);
    }
}
