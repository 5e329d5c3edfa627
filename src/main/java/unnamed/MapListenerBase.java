/*
 * Common base of the map listener interfaces; it declares no members of its own.
 */
package unnamed;

public interface MapListenerBase {}
