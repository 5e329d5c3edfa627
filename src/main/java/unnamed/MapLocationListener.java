/*
 * Location listener interface declaring nothing beyond what MapListenerBase provides.
 */
package unnamed;

public interface MapLocationListener extends MapListenerBase {}
