/*
 * Single completion hook that the send steps use to continue their chains.
 */
package unnamed;

public abstract interface Callback
{
  public abstract void onComplete();
}
