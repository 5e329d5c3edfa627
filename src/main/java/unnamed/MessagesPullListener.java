/*
 * Maps pulls on the messages list to the main screen's pull indicator; every pull is ignored once
 * the main pull is marked done.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.R;

public class MessagesPullListener implements OnPullListener {

    final LanteMexMessages messages;

    public MessagesPullListener(LanteMexMessages messages) {
        this.messages = messages;
    }

    /**
     * The start of a pull starts the global pull display.
     */
    @Override
    public void onPullStart() {
        if (!LanteMexMain.isMainPullDone())
            LanteMexMain.startPullGlobal();
    }

    /**
     * A pull given up resets the display: it hides progress and restores the default status line
     * in a fixed colour, the same way the refresh-finished step does for forced refreshes.
     */
    @Override
    public void onPullReset() {
        if (!LanteMexMain.isMainPullDone()) {
            LanteMexMain.hideProgress(true);
            LanteMexMessages.getStatusText(messages).setText(R.string.check_for_new_notifications);
            LanteMexMessages.getStatusText(messages).setTextColor(Color.parseColor("#222222"));
            LanteMexMessages.getStatusContainer(messages).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each pull update forwards the pull view's percent pulled, so the main progress follows the
     * gesture.
     */
    @Override
    public void onPullUpdate() {
        if (!LanteMexMain.isMainPullDone())
            LanteMexMain.updatePullProgress(LanteMexMessages.getPullView(messages).getPercentPulled());
    }

    /**
     * A pull past the threshold commits it: it turns on custom drawing, shows the refreshing title,
     * and starts a forced refresh with the current activity.
     */
    @Override
    public void onPullTriggered() {
        if (!LanteMexMain.isMainPullDone()) {
            LanteMexMain.setPullCustomDraw(true);
            LanteMexMain.setTitleText(messages.getString(R.string.refreshing_messages));
            LanteMexMessages.refreshMessages(messages, true, messages.getActivity());
        }
    }
}
