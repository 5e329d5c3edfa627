/*
 * Circle listener interface whose whole contract is inherited from MapListenerBase.
 */
package unnamed;

public interface MapCircleListener extends MapListenerBase {}
