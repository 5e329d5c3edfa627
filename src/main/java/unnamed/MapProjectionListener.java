/*
 * Projection listener type that extends MapListenerBase and declares no members.
 */
package unnamed;

public interface MapProjectionListener extends MapListenerBase {}
