/*
 * Single completion hook that the send steps use to continue their chains.
 */
package unnamed;

public interface Callback
{
  void onComplete();
}
