/*
 * Retry states; the shown code sets RETRY after a failed attempt and DONE after a successful one.
 */
package unnamed;

public enum RetryState
{
  NA,  SENDING,  RETRY,  DONE;
}
