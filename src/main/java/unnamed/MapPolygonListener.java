/*
 * Polygon listener type that extends MapListenerBase without adding any methods.
 */
package unnamed;

public interface MapPolygonListener extends MapListenerBase {}
