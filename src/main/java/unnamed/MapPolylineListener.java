/*
 * Polyline listener interface whose whole contract comes from MapListenerBase.
 */
package unnamed;

public interface MapPolylineListener extends MapListenerBase {}
