/*
 * Overlay listener interface that inherits everything from MapListenerBase and declares nothing
 * new.
 */
package unnamed;

public interface MapOverlayListener extends MapListenerBase {}
