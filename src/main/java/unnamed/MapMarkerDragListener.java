/*
 * Marker-drag listener interface, an empty subtype of MapListenerBase with no members.
 */
package unnamed;

public interface MapMarkerDragListener extends MapListenerBase {}
