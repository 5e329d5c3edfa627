/*
 * Camera listener interface that adds no members beyond those of MapListenerBase.
 */
package unnamed;

public interface MapCameraListener extends MapListenerBase {}
