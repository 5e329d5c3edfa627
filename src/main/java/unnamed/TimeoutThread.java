/*
 * Sleeps 30 seconds, then sets the BluetoothTest's timedOut flag, which ends its polling loops; an
 * interrupt cuts the sleep short and sets the flag at once.
 */
package unnamed;

class TimeoutThread extends Thread {
    final BluetoothTest test;

    TimeoutThread(BluetoothTest test) {
        super();
        this.test = test;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(30000);
        }
        catch(InterruptedException e) {
        }

        this.test.timedOut = true;
    }
}
