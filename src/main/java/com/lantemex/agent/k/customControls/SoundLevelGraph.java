/*
 * A view that graphs a rolling window of sound levels as a filled line chart. The constructor
 * reads a stroke color and a detail level from styled attributes, builds the paints, and fills the
 * levels list with that many zeros. pushLevel then drops the oldest value and appends a scaled new
 * one, so the list length never changes. onDraw plots the values left to right, scaled to the view
 * height, and isNoisy counts how often neighbouring samples differ.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.ListIterator;

import unnamed.StyleableAttrs;

public class SoundLevelGraph extends View {

    /**
     * One path is reused across draws; onDraw rewinds it each time before rebuilding it.
     */
    private Path path = new Path();
    
    // Paints for the graph lines, the fill color and the marker.
    private Paint strokePaint, fillPaint, markerPaint;
    
    // A linked list of the sound levels.
    private LinkedList levels;
    
    /**
     * Creates a new SoundLevelGraph object from the context and set of
     * attributes.
     * 
     * @param context the context for the sound levels.
     * @param atts the attributes to the view.
     * @throws Exception if the detail level is less than 2.
     */
    public SoundLevelGraph(Context context, AttributeSet atts) {
        super(context, atts);
        
        // Any Throwable from this block, including the checked Exception for a small detail level,
        // is rethrown unchanged through sneakyThrow, so the constructor declares nothing.
        try {
            // Load up the styleable attributes from the one set.
            TypedArray a = context.obtainStyledAttributes(atts,
                    StyleableAttrs.SoundLevelGraph, 0, 0);
            try {
                // First, the stroke color for the paint.
                int strokeColor = a.getColor(0, Color.CYAN);
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(4);
                strokePaint.setColor(strokeColor);;
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setPathEffect(new CornerPathEffect(10));
                strokePaint.setAntiAlias(true);
                
                // Then the alpha color for the fill paint.
                int fillColor = Color.argb((int)(Color.alpha(strokeColor) * 0.7f),
                        (int)(Color.red(strokeColor) * 0.7f),
                        (int)(Color.green(strokeColor) * 0.7f),
                        (int)(Color.blue(strokeColor) * 0.7f));
                fillPaint = new Paint();
                fillPaint.setColor(fillColor);
                fillPaint.setStyle(Paint.Style.FILL);
                strokePaint.setStrokeWidth(4);
                strokePaint.setColor(strokeColor);;
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setPathEffect(new CornerPathEffect(10));
                strokePaint.setAntiAlias(true);
                
                // The level of detail for the graph (how many
                // sound levels to draw).
                int detailLevel = a.getInt(1, 10);

                // Instantiate levels with zero-values.
                levels = new LinkedList();
                for (int i = 0; i < detailLevel; i++) {
                    levels.add(0.0f);
                }

                // Check also that detail level is not smaller than 2, throw an
                // exception if it is.
                if (detailLevel < 2) {
                    throw new Exception("The detail level of a sound levelgraph " +
                            "cannot be smaller than 2.");
                }
            } finally {
                a.recycle();
            }

            // Initialize paints that aren't related to styleables yet.
            markerPaint = new Paint();
            markerPaint.setColor(Color.RED);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Pushes a new level onto the graph and invalidates the canvas.
     * 
     * @param level the level to push; it is divided by 13 before storing.
     */
    public void pushLevel(float level) {
        // Remove the first element and add the new one.
        levels.removeFirst();
        // removeFirst before add keeps the size fixed. The division makes a level of 13 map to
        // 1.0, which onDraw plots at the top edge; larger values go above the view.
        levels.add(level / 13.0f);
        invalidate();
    }

    /**
     * Draw callback for the audio level.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Calculate the dimensions of the canvas
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Example: 10 levels on a width of 400 place points at x 0, 40, ..., 360, so the last
        // point sits one interval short of the right edge.
        float interval = (float)width / (float)levels.size();

        // Start the path at the beginning of the canvas and iterate over
        // the levels.
        float x = 0;
        ListIterator i = levels.listIterator();
        // The list always has at least 2 entries, since the constructor rejects fewer and
        // pushLevel keeps the size, so this first next() has a value.
        float start = (Float)i.next();
        path.rewind();
        // y is flipped so 0 sits at the bottom and 1 at the top. Example: height 200 and value
        // 0.25 give y 150.
        path.moveTo(x, height - start * height);
        while (i.hasNext()) {
            x += interval;
            float next = (Float)i.next();
            path.lineTo(x, height - next * height);
        }

        // Finish drawing the path.
        canvas.drawPath(path, strokePaint);

        // Also draw the fill paint
        path.lineTo(x, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Checks if there has been any significant change in the decibels from the
     * different samples.
     * 
     * @return true if there has been significant change in the samples, false
     * if otherwise.
     */
    public boolean isNoisy() {
        // Start at the first of the line and track the number of changes.
        int changes = 0;
        ListIterator i = levels.listIterator();
        float prev = (Float) i.next();
        
        // Iterate over the levels until you get to the end of the list.
        while (i.hasNext()) {
            float current = (Float) i.next();
            // The floats are compared exactly, so any difference between neighbours counts as a
            // change. With 10 levels there are 9 neighbour pairs to compare.
            if (prev != current) {
                changes++;
            }
            prev = current;
        }
        
        // Return true if the level has changed six or more times.
        return changes > 5;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original Throwable is thrown as-is;
        // the declared return value is never produced.
        throw (T) thrown;
    }
    
}
