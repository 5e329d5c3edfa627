/*
 * Empty marker type of ClickableLinkMovementMethod's public constructor; callers pass null.
 */
package unnamed;

public class AccessMarker {
}
