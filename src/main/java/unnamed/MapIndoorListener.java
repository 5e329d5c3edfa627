/*
 * Indoor listener type, an empty extension of MapListenerBase with nothing added.
 */
package unnamed;

public interface MapIndoorListener extends MapListenerBase {}
