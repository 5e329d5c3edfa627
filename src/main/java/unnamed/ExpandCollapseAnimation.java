/*
 * Animates a dropdown view's layout height from its current value to a target, keeping an
 * expanding row in view in the list. The constructor records the start height, first making a
 * hidden view visible at height 0. measureEndHeight (expand) or prepareCollapse (collapse) must be
 * called before starting, because the constructor's delta is computed with an end height of 0.
 * attachList is needed before an expand, since only growth reads the list.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

/**
 * Animates the height of a view to expand or collapse it inside a list.
 */
class ExpandCollapseAnimation extends Animation {

    private View view;

    private int endHeight;

    private int startHeight;

    private int heightDelta;

    /**
     * Visibility as it was at construction, before a hidden view is made visible.
     */
    private int visibility;

    private ListView listView;

    private int position;

    public ExpandCollapseAnimation(View view, int duration) {

        setDuration(duration);
        this.view = view;
        this.startHeight = this.view.getLayoutParams().height;
        visibility = this.view.getVisibility();

        if(visibility == View.GONE || visibility == View.INVISIBLE) {
            this.view.setVisibility(View.VISIBLE);
            this.view.getLayoutParams().height = 0;
            startHeight = 0;
        }

        this.heightDelta = this.endHeight - this.startHeight;

    }

    public void attachList(ListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    public void prepareCollapse() {
        Logger.d("RecommendationTab", "StartHeight: " + startHeight + " EndHeight: " + endHeight);
        this.endHeight = 0;
        heightDelta = endHeight - startHeight;
    }

    /** {@inheritDoc} */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Start 0, end 240 and interpolatedTime 0.5 give 120; a collapse from 240 at 0.25 gives
        // 240 - 60 = 180.
        if(interpolatedTime < 1.0f) {
            // Calculating the new height, and setting it
            int newHeight = startHeight + (int) (heightDelta * interpolatedTime);

            view.getLayoutParams().height = newHeight;

            // Invalidating the layout, making us seeing the changes we made
            view.requestLayout();
            // Only when growing and the row's list position is at or past the last visible one.
            // position + 1 skips the header view, and the offset puts that item's top at the list
            // height minus the dropdown parent's height, e.g. 800 - 300 = 500 pixels.
            if(heightDelta > 0) {
                if((position + 1) >= listView.getLastVisiblePosition()) {
                    int delta = (listView.getHeight() - ((View) view.getParent()).getHeight());
                    listView.setSelectionFromTop((position + 1), delta);
                }
            }
        } else {
            // The final frame sets the exact end height, and a collapse to 0 hides the view so it
            // takes no space.
            view.getLayoutParams().height = endHeight;
            if(endHeight == 0)
                view.setVisibility(View.GONE);

            // Invalidating the layout, making us seeing the changes we made
            view.requestLayout();

        }
    }

    public void measureEndHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // An exact screen width with an unspecified height lets the view report its full wrapped
        // height for that width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int parentWidthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        view.measure(parentWidthSpec, heightSpec);
        this.endHeight = view.getMeasuredHeight();
        this.heightDelta = endHeight - startHeight;
        // Kept in the view's tag so the adapter can restore this height when an expanded row is
        // rebound.
        view.setTag(Integer.valueOf(endHeight));
    }
}
