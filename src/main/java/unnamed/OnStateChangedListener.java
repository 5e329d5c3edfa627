/*
 * Callback contract with one method that receives a single boolean state value.
 */
package unnamed;

public interface OnStateChangedListener {
    void onStateChanged(boolean state);
}
