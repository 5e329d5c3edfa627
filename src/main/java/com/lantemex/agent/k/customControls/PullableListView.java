/*
 * A ListView that detects a downward drag starting at the top of the list and reports its progress
 * to an OnPullListener. onTouchEvent runs a small state machine over pullTracking, pulling,
 * pullCanceled and pullTriggered. The first move records a start only when the list is at its top;
 * moving down past touch slop starts a pull; later moves update pullDistance; reaching 40% of the
 * view height triggers the pull. UP or CANCEL clears every flag, and first reports a reset if a
 * pull started but did not trigger.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import unnamed.Logger;
import unnamed.OnPullListener;

public class PullableListView extends ListView {
    private Context context;

    // The touch slop, used for the pulling delta so that small
    // movements are not taken as a pull
    private int touchSlop;

    // Keeps track of the previous y position and the beginning
    // y position of pulling gestures
    private float touchDownY, pullStartY;

    // The current distance pulled, in pixels.
    private float pullDistance;

    // Threshold at which the pull is fully realized.
    private float pullThreshold = 0;

    // Listener for the pull-related actions.
    private OnPullListener pullListener = null;

    // Indicates the user is currently in the process of pulling.
    private boolean pulling = false;

    // Indicates the user has canceled a pull.
    private boolean pullCanceled = false;

    // Indicates the pull has passed the threshold and fully
    // completed its action.
    private boolean pullTriggered = false;

    // Indicates the start of the gesture has been recorded.
    private boolean pullTracking = false;

    // Flag for determining whether to allow the user to pull
    // on the page.
    private boolean pullable = true;

    public PullableListView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    private void initialize() {
        // The touch slop comes from the system configuration, scaled for the display. The height
        // is still 0 during construction, so the threshold stays 0 until onSizeChanged runs.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        updatePullThreshold(getHeight());
    }

    // Sets the pull listener to a new listener
    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePullThreshold(h);
    }

    // Updates the pull threshold to the correct threshold.
    private void updatePullThreshold(int height) {
        // Example: a view 1000 pixels tall gets a threshold of 400.
        this.pullThreshold = .4f * height;
    }

    // Tracks user pulls to update the display
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // At first, check if the user tries to pull
        // on the edge, then don't intercept
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            result = super.onTouchEvent(event);
        } else if (!isEnabled()) {
            // At second, check if the page is locked
            // then don't intercept
            result = super.onTouchEvent(event);
        } else {
            // At third, track the motion and update the UI
            switch(event.getAction()) {
                // UP and CANCEL both end the gesture, so all flags are cleared and the next
                // gesture starts fresh.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset the pull if it didn't trigger, then clear the state.
                    if (pulling && !pullTriggered) {
                        notifyPullReset();
                    }
                    pullCanceled = false;
                    pulling = false;
                    pullTracking = false;
                    pullTriggered = false;
                break;

                // Apply the pull as the finger moves.
                case MotionEvent.ACTION_MOVE:
                    // Once pulling is disabled, triggered or cancelled, the remaining moves of
                    // this gesture only scroll the list.
                    if (!pullable || pullTriggered || pullCanceled) {
                        return super.onTouchEvent(event);
                    }

                    // If this is the start of the pull, record the start only
                    // if we're at the top of the list
                    if (!pullTracking) {
                        // At the top means the list is empty, or the first item is visible and its
                        // top is not above the view; && binds tighter than ||. If the list is not
                        // at the top, the whole gesture is cancelled, so no pull can begin later
                        // in it.
                        if (getCount() == 0 || getFirstVisiblePosition() == 0 &&
                                getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
                            touchDownY = event.getY();
                            pullStartY = touchDownY;
                            pullTracking = true;
                            // The first qualifying move only records the start point; no pull
                            // begins yet.
                            return super.onTouchEvent(event);
                        } else {
                            pullCanceled = true;
                            return super.onTouchEvent(event);
                        }
                    }

                    // Track the y motion, see whether we're pulling down
                    final float y = event.getY();
                    // dy is the change since the previous move, because touchDownY is updated at
                    // the end of every move.
                    final float dy = y - touchDownY;

                    // If the user is moving up, cancel the pull
                    if (y - pullStartY < -touchSlop) {
                        Logger.d("PullableListView", "Pull canceled");
                        pullCanceled = true;
                        if (pulling) {
                            notifyPullReset();
                        }
                        return super.onTouchEvent(event);
                    }

                    // Begin the pull if the user has suitably pulled downwards
                    if (!pulling && y - pullStartY > touchSlop) {
                        notifyPullStart(touchDownY);
                        pulling = true;
                    }

                    // Update the pull if the user has pulled down.
                    if (pulling) {
                        // A move upward of at most touchSlop since the previous event still
                        // updates the pull. Larger upward drops beyond slop from the start are
                        // already caught by the cancel check above.
                        if (dy >= -touchSlop) {
                            onPull(y);
                        }
                    }
                    touchDownY = y;
                    break;
            }
            // MOVE events that reach here, UP, CANCEL and non-edge DOWN events are all passed on
            // to the list after tracking.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void notifyPullReset() {
        if (pullListener != null) {
            // A reset is reported through onPullReset.
            pullListener.onPullReset();
        }
    }

    // Notify the pull listener that the pull has started
    private void notifyPullStart(float y) {
        this.pullDistance = 0;
        if (pullListener != null) {
            pullListener.onPullStart();
        }
    }

    // Notifies the pull listener that a pull has occurred
    private void onPull(float y) {
        // Update the current pull distance based on the pull start and the current y
        this.pullDistance = y - pullStartY;
        if (pullListener != null) {
            // onPullUpdate fires on every update, including the one that triggers.
            pullListener.onPullUpdate();
        }
        if (pullDistance >= pullThreshold) {
            notifyPullTriggered();
        }
    }

    // Notify the pull listener that the pull has been triggered.
    private void notifyPullTriggered() {
        // Setting this flag stops further updates for the rest of the gesture and keeps UP from
        // reporting a reset.
        pullTriggered = true;
        if (pullListener != null) {
            pullListener.onPullTriggered();
        }
    }

    // Sets a flag to determine whether the list can be pulled.
    public void setPullable(boolean pullable) {
        this.pullable = pullable;
    }

    // Gets the percentage of pull that has been applied
    public float getPercentPulled() {
        // The value runs from 0 up to 1 before the trigger and can exceed 1 on the move that
        // triggers. While the threshold is still 0, the float division gives NaN or infinity
        // instead of throwing.
        return pullDistance / pullThreshold;
    }
}
