/*
 * Runs row expand and collapse animations on the handler's thread, reading the view, list and
 * position from the shared ExpandRequest carried in each message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ExpandHandler extends Handler {
    final RecommendationTabFragment fragment;

    ExpandHandler(RecommendationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is the fragment's single ExpandRequest, so its fields hold the values set most
        // recently before this message is handled.
        ExpandRequest request = (ExpandRequest) msg.obj;
        // Code 2 expands, measuring the end height first so the animation knows how far to grow;
        // code 1 collapses to zero. Both run for 1000 ms.
        if (msg.what == 2) {
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(request.view, 1000);
            animation.measureEndHeight(request.activity);
            animation.attachList(request.listView, request.position);
            request.view.startAnimation(animation);
        } else if(msg.what == 1) {
            Logger.d("RecommendationTab", "Collapsing...");
            ExpandCollapseAnimation collapseAnimation = new ExpandCollapseAnimation(request.view, 1000);
            collapseAnimation.prepareCollapse();
            collapseAnimation.attachList(request.listView, request.position);
            request.view.startAnimation(collapseAnimation);
        }
    }
}
