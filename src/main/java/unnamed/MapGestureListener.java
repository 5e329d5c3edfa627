/*
 * Gesture listener type that only extends MapListenerBase and declares no methods.
 */
package unnamed;

public interface MapGestureListener extends MapListenerBase {}
