/*
 * Ground-overlay listener interface that extends MapListenerBase and adds no methods.
 */
package unnamed;

public interface MapGroundOverlayListener extends MapListenerBase {}
