/*
 * A WebView that reports scroll changes to a ScrollListener, can draw a colored line along the top
 * of its visible area, and shifts its page below a separate title bar view. setupLine creates
 * linePaint, so it must run before the line is enabled. setTitleBar supplies the view whose bottom
 * onDraw reads to translate the page, and onTouchEvent subtracts that same offset so touches line
 * up with the shifted content. isTouching reports whether a finger is down.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import unnamed.Logger;
import unnamed.ProgressChromeClient;
import unnamed.ScrollListener;

public class ObservableWebView extends WebView {
    /**
     * True only for SDK levels HONEYCOMB through HONEYCOMB_MR2 inclusive. onDraw skips the canvas
     * translation on those levels.
     */
    private static final boolean IS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;

    // Delegate for listening to scroll changes.
    private ScrollListener scrollChangedListener = null;

    // The fraction of the view width that the line should draw
    private float lineWidthFraction;

    // Flag to set whether the line is enabled.
    private boolean lineEnabled = false;

    // A paint object for controlling the line color.
    private Paint linePaint;

    // The line offset
    private int lineOffset;

    // The title bar's view.
    private View titleBar;

    // The height offset for the web view page to avoid the title bar. This is
    // the bottom of the title bar.
    private int titleBarOffset = 0;

    private boolean touching = false;

    /**
     * These static setters write the private fields of the given view and return the value passed
     * in, so they can be used inside expressions.
     */
    public static float setLineFraction(ObservableWebView view, float fraction) {
        view.lineWidthFraction = fraction;
        return fraction;
    }

    public static boolean setLineEnabled(ObservableWebView view, boolean enabled) {
        view.lineEnabled = enabled;
        return enabled;
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setupLine(int lineColor, int lineThickness) {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineThickness);
        // Half the thickness, so a stroke centred at the visible top plus lineOffset has its upper
        // edge at the visible top. Example: thickness 6 gives offset 3, and the stroke covers 0..6
        // below the top.
        lineOffset = lineThickness / 2;

        /*
        * Set the web chrome client to the progress chrome client.
        */
        setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives the four values unchanged.
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    // Sets the scroll change listener.
    public void setOnScrollChangedListener(ScrollListener listener) {
        this.scrollChangedListener = listener;
    }

    // The save state for restoring the canvas to an old version.
    int saveCount = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Save the canvas state.
        saveCount = canvas.save();

        // If the title bar is active, show the web view below the title bar
        if (titleBar != null) {
            // Offset the canvas to account for the title bar and don't draw
            // the top (this will "clip" the top of the web view).
            titleBarOffset = Math.max(0, titleBar.getBottom());

            // The translation is skipped on Honeycomb devices.
            if (!IS_HONEYCOMB) {
                Logger.d("ObservableWebView", "Translating: " + titleBarOffset);
                canvas.translate(0, titleBarOffset);
            }
        }

        // The page is drawn into the translated canvas. The restore below undoes the translation,
        // so the line is drawn in untranslated coordinates.
        super.onDraw(canvas);

        // Restore the state of the canvas.
        canvas.restoreToCount(saveCount);

        // Draw the line at the top of the visible area if it is enabled.
        if (lineEnabled) {
            // The canvas is in scrolled content coordinates, so using scrollX and scrollY places
            // the line at the visible top-left. Example: width 400 and fraction 0.5 draw from
            // scrollX to scrollX + 200.
            int x = getScrollX();
            int y = getScrollY();
            int start = x;
            float stop = start + getWidth() * lineWidthFraction;
            int top = y + lineOffset;
            canvas.drawLine(start, top, stop, top, linePaint);
        }
    }

    public void setTitleBar(View titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are shifted by titleBarOffset from the last onDraw, which is 0 until a title bar
        // has been drawn. The event is changed in place, so later handlers also see the shifted y.
        event.setLocation(event.getX(), event.getY() - titleBarOffset);

        // Finger lifted!
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only UP and DOWN change the flag. MOVE and CANCEL leave it as it was.
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Finger put down!
            touching = true;
        }

        return super.onTouchEvent(event);
    }

    // Returns true if the user is currently touching the screen.
    public boolean isTouching() {
        return touching;
    }
}
