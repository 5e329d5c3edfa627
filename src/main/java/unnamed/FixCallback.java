/*
 * Receives a single call when FixManager finishes recording every queued action.
 */
package unnamed;

public interface FixCallback {

    void onFixFinished();
}
