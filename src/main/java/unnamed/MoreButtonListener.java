/*
 * Handles clicks on the More button by swapping it for the progress view and starting a
 * LoadMoreThread. That thread fetches the next messages, and the runnables it posts later restore
 * the controls.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexMessages;

/**                              Listens for "More" button clicks
 *                            and loads 50 more messages
 *                           from server.                                      */
public class MoreButtonListener implements View.OnClickListener {
	final LanteMexMessages messages;

  public MoreButtonListener(LanteMexMessages messages) {
    this.messages = messages;
  }

  @Override
  public void onClick(View v) {
    Logger.debug("CCMessages", "btnMore Clicked");
    // Hiding the button before the thread starts keeps a second click from starting another load
    // while this one is running.
    LanteMexMessages.getMoreButton(this.messages).setVisibility(View.GONE);
    LanteMexMessages.getProgressView(this.messages).setVisibility(View.VISIBLE);
    new LoadMoreThread(this).start();
  }
}
