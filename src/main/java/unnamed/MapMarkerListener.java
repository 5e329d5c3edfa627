/*
 * Empty marker listener type extending MapListenerBase with no extra methods.
 */
package unnamed;

public interface MapMarkerListener extends MapListenerBase {}
