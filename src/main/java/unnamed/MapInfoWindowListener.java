/*
 * Info-window listener interface with no members of its own beyond MapListenerBase.
 */
package unnamed;

public interface MapInfoWindowListener extends MapListenerBase {}
