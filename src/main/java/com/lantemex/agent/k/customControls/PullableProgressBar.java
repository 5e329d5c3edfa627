/*
 * A ProgressBar that can replace its normal drawing with a single horizontal line, centred in the
 * view, whose length is a caller-set fraction of the width. setCustomDraw switches between the two
 * modes, setCustomPercent sets the fraction and redraws, and setCustomColor tints both the line
 * and the indeterminate drawable.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PullableProgressBar extends ProgressBar {
    // Paint for drawing a horizontal line over the remaining loading percent.
    private Paint paint;

    // The percentage the custom loading line should fill.
    private float customPercent;

    // If the custom drawing is enabled, use the custom percent and paint.
    private boolean customDraw;


    public PullableProgressBar(Context context) {
        super(context);
        initialize();
    }
    public PullableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public PullableProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    // Sets up the initial variables.
    private void initialize() {
        paint = new Paint();
        // The default line color is a packed ARGB int. onDraw centres the 100-pixel stroke on y 0,
        // so half of it lies above the view's top edge.
        paint.setColor(-13388315);
        paint.setStrokeWidth(100f);
    }


    ///////////////////
    // Setter methods /
    ///////////////////

    // Sets whether progress should be drawn as a horizontal line
    // over the remaining loading progress over the total progress.
    public void setCustomDraw(boolean custom) {
        // Takes effect on the next redraw; unlike setCustomPercent, this does not invalidate.
        customDraw = custom;
    }

    // When custom drawing is enabled, this numeric value
    // determines the percentage of the pullable area to draw.
    public void setCustomPercent(float percent) {
        // 1 spans the full width and 0 gives a zero-length line; values above 1 extend past both
        // edges.
        customPercent = percent;
        invalidate();
    }

    // Sets the color of both the paint and the default
    // progress wheel.
    public void setCustomColor(int color) {
        // Expects the indeterminate drawable to exist. MULTIPLY tints it by multiplying its pixels
        // with the color.
        getIndeterminateDrawable()
            .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        paint.setColor(color);
    }


    ////////////////
    // Main drawing /
    ////////////////

    // Overrides the onDraw method
    @Override
    public void onDraw(Canvas canvas) {
        // When custom drawing is enabled, use the custom percent to
        // fill the line appropriately.
        if (customDraw) {
            float width = getWidth();
            float length = width * customPercent;
            // Equal margins on both sides centre the line. Example: width 400 and percent 0.5 give
            // a length of 200, a margin of 100, and a line from 100 to 300.
            float margin = (width - length) / 2;
            float xStart = margin;
            float xStop = length + margin;
            canvas.drawLine(xStart, 0, xStop, 0, paint);
        } else {
            super.onDraw(canvas);
        }
    }

}
