/*
 * Names the send step to repeat; the second-part error path passes SECOND_PART to the retry
 * activity.
 */
package unnamed;

public enum RetryStage
{
  SECOND_PART;
}
