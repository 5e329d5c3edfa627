/*
 * Polls tutorials on a new thread, off the caller's thread.
 */
package unnamed;

public final class TutorialPollWorker extends Thread {
	@Override
	public void run() {
		TutorialFragment.pollTutorials();
	}
}
