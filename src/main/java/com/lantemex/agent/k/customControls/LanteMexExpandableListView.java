/*
 * Draws a pinned section header over the top of an expandable list and lets the next group row
 * push it upward during scrolling. The caller supplies the header with setPinnedHeader and passes
 * the first visible position to updatePinnedHeader, which either slides the header up with
 * setHeaderBottom or returns it to the top with resetHeaderPosition. onMeasure and onLayout keep
 * headerWidth, headerHeight, headerOffset and headerAnchored in step, and dispatchDraw uses them
 * to clip the list rows below the header. Touches inside the header area go to a PinnedHeaderTouchListener
 * before the list sees them.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.PinnedHeaderTouchListener;

public class LanteMexExpandableListView extends ExpandableListView {
        // Position of the header view.
        int headerOffset;

        // True while the header sits at the top of the list; false while it
        // is moved by setHeaderTop() or setHeaderBottom().
        private boolean headerAnchored = true;

        // Measured width and height of the header view.
        int headerWidth;
        /**
         * Width and height are set only by onMeasure, so they stay 0 until a measure pass runs
         * after a header has been set.
         */
        int headerHeight;

        // The header widget
        private View pinnedHeader = null;

        // called when the user touches the pinned listView header
        private PinnedHeaderTouchListener pinnedHeaderTouchListener;

        // true if the pinned header has been tapped/pressed
        private boolean headerPressed = false;


        public LanteMexExpandableListView(Context context) {
            super(context);
            // With no header, measure, layout and draw behave like the plain list until
            // setPinnedHeader is called.
            pinnedHeader = null;
        }
        public LanteMexExpandableListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            pinnedHeader = null;
        }
        public LanteMexExpandableListView(Context context, AttributeSet attrs){
            super(context, attrs);
            pinnedHeader = null;
        }

        public void setPinnedHeader(View pinnedHeader){
            this.pinnedHeader = pinnedHeader;
            // requestLayout triggers onMeasure and onLayout again, so the new header gets a size
            // and a position before it is drawn.
            setFadingEdgeLength(0);
            requestLayout();
        }

        public void setOnPinnedHeaderTouch(PinnedHeaderTouchListener listener){
            this.pinnedHeaderTouchListener = listener;
        }

        @Override
        public void setAdapter(ExpandableListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (pinnedHeader != null){
                try{
                 // Measure the widget.
                    measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
                    headerWidth = pinnedHeader.getMeasuredWidth();
                    headerHeight = pinnedHeader.getMeasuredHeight();
                } catch (Exception ex){

                }
            }
        }

        /*
        * Set the header offset to the given offset.
        */
        public void setHeaderTop(int offset){
            this.headerOffset = offset;
            // Expects a header to be set. Marking the header unanchored makes later onLayout
            // passes keep this position instead of snapping it back to the top.
            pinnedHeader.layout(0, offset, headerWidth, headerHeight+offset);
            headerAnchored = false;
        }

        /*
        * Set the bottom of the old header to be at the given offset,
        * so that push it up.
        */
        public void setHeaderBottom(int offset){
            // Example: with headerHeight 40 and offset 25 the top is -15, so the header spans
            // -15..25 and only its lower 25 pixels are visible.
            this.headerOffset = offset - headerHeight;
            pinnedHeader.layout(0, offset - headerHeight, headerWidth, offset);
            headerAnchored = false;
        }

        public void resetHeaderPosition(){
            // Returns the header to y 0 and marks it anchored, so onLayout and dispatchDraw treat
            // it as sitting at the top again.
            this.headerOffset = 0;
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            headerAnchored = true;
        }

        @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            // The list's own layout does not place the header, so it is positioned here after the
            // rows. This keeps whichever position setHeaderTop, setHeaderBottom or
            // resetHeaderPosition chose last.
            super.onLayout(changed, l, t, r, b);
            if (pinnedHeader!=null){
                // Lay out the header at the top when anchored, else at its offset.
                if (headerAnchored){
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                } else {
                    pinnedHeader.layout(0, headerOffset, headerWidth, headerHeight+headerOffset);
                }
            }
        }

        /*
        * Either set the header to be pushed up, or show
        * the stuck header on the top, based on the first position
        * and the first visible position.
        */
        public void updatePinnedHeader(int firstVisiblePosition){
            // Looks at the row just below the first visible one. If that row is a group row, it is
            // the next section and may push the header up.
            int nextPosition = firstVisiblePosition + 1;
            if (getPackedPositionType(getExpandableListPosition(nextPosition))==PACKED_POSITION_TYPE_GROUP){
                // If next section back top has scrolled over the header at the top position.
                if (getChildCount() != 0){
                    View firstChildView = getChildAt(0);
                    // The bottom of the first visible child is where the next row begins. Example:
                    // with headerHeight 40 and bottom 30, the header's bottom is moved to 30, so
                    // it rises by 10. If bottom is 40 or more, the header returns to the top.
                    int bottom = firstChildView.getBottom();
                    if (bottom < headerHeight){
                        setHeaderBottom(bottom);
                    } else if (!headerAnchored){
                        resetHeaderPosition();
                    }
                }
            } else {
                // The next row is a child item, so the header returns to the top. This happens
                // only if it had moved, which avoids a relayout on every scroll.
                if (!headerAnchored){
                    resetHeaderPosition();
                }
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas){
            if (pinnedHeader != null && pinnedHeader.getVisibility() == VISIBLE){
                // The header is drawn first. List rows are then clipped to start at the header's
                // current bottom. Example: headerHeight 40 and offset -15 give a clip top of 25.
                drawChild(canvas, pinnedHeader, getDrawingTime());
                int scrollY = headerHeight + headerOffset;
                // Saving and restoring the canvas around the clip keeps it from affecting anything
                // drawn after the list.
                int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(0, scrollY, canvas.getWidth(), canvas.getHeight() + scrollY);
                super.dispatchDraw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                super.dispatchDraw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = false;
            // Expects both the header and the listener to be set. The header area runs from y 0 to
            // the header's current bottom, headerHeight plus headerOffset.
            if (pinnedHeader.getVisibility() == VISIBLE && ev.getY() > 0 && ev.getY() < headerHeight + headerOffset){
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The listener decides from the x position whether a press may start on
                        // the header. If it agrees, the press is marked, the header area is
                        // redrawn and the event is consumed.
                        if (pinnedHeaderTouchListener.onPress((int)ev.getX())) {
                            headerPressed = true;
                            invalidate(0, 0, headerWidth, headerHeight);
                            handled = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release completes the header press only when the press began on the
                        // header and onRelease accepts the x position.
                        if (headerPressed && pinnedHeaderTouchListener.onRelease((int)ev.getX())) {
                            headerPressed = false;
                            invalidate(0, 0, headerWidth, headerHeight);
                            handled = true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancel inside the header area is always consumed and reported through
                        // onCancel.
                        handled = true;
                        pinnedHeaderTouchListener.onCancel();
                        headerPressed = false;
                        invalidate(0, 0, headerWidth, headerHeight);
                }
            } else if (headerPressed){
                // The finger left the header area while pressed, so onFinish is reported and the
                // pressed state is cleared. handled stays false, so the event still reaches the
                // list.
                pinnedHeaderTouchListener.onFinish();
                headerPressed = false;
                invalidate(0, 0, headerWidth, headerHeight);
            }

            // Any event the header did not consume goes through normal list touch handling.
            if(!handled){
                handled = super.onTouchEvent(ev);
            }
            return handled;
        }
}
