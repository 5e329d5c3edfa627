/*
 * Runs a touch-screen check in which the user drags a blue dot across a full-screen layout, and
 * each grey dot whose tagged Point lies inside the blue dot's bounds is removed from both the
 * screen and the list. Moves only take effect once dragging is true and dots, layoutParams,
 * location and the touch offsets are in place; none of the code here sets them, and the layout
 * listener registered in initialize is handed this activity. When the list empties,
 * showResult(true) reports success. Back or home navigation ends the test through finishFailed.
 */
package com.lantemex.agent.k;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.DiagnosticsResultActivity;
import unnamed.Logger;
import unnamed.ScreenInstructionAnimationListener;
import unnamed.ScreenLayoutListener;

public class DiagnosticsScreen extends DiagnosticsResultActivity {

	private ImageView blueDotView;
	private TextView instructionView;
	/**
	 * Parameters of the blue dot imageview
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * These are public, so code outside this class can write them; maxX and maxY cap the blue
	 * dot's left and top margins during a move.
	 */
	public float startX,startY,maxX,maxY;
	
	/**
	 * Axis offsets from the actual touch event
	 */
	private float touchOffsetX,touchOffsetY;	
	
	/**
	 * Boolean showing whether this view is being dragged.
	 */
	private boolean dragging = false;

	/**
	 * The location of the root screen for touch events
	 */
	private int location[] = new int[2];
	
	/**
	 * List of the grey dots to be placed on screen
	 */
	private List<ImageView> dots = new LinkedList<ImageView>();
	/**
	 * List of the grey dots in the hidden list. 
	 */
	private List<Point> hiddenDots = new LinkedList<Point>();
	
	/**
	 * Boolean showing whether the diagnostics is done or not.
	 */
	private boolean done = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.diagnostics_screen);
		// This throws if the launching intent has no extras; the id goes into the field inherited
		// from the base class.
		id = getIntent().getExtras().getInt("id");
		initialize();
	}
	
	public void initialize(){
		blueDotView = (ImageView)findViewById(R.id.blueDot);
		instructionView = (TextView)findViewById(R.id.instruction);
		container = (RelativeLayout)findViewById(R.id.diagnostics_screen);
		ViewTreeObserver vto = container.getViewTreeObserver();
		// A dead observer cannot take listeners, so the layout hook is added only while the
		// observer is alive.
		if(vto.isAlive())
			vto.addOnGlobalLayoutListener(new ScreenLayoutListener(this, this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The views still get the event first, but this method always returns false whatever they
		// did with it.
		super.dispatchTouchEvent(ev);
		float rawX = ev.getRawX();
		float rawY = ev.getRawY();
		if(ev.getAction()==MotionEvent.ACTION_UP){
			if(dragging){
				blueDotView.setImageResource(R.drawable.grey_dot);
				Animation instructionAnimFadeIn = new AlphaAnimation(0.0f, 1.0f);
				instructionAnimFadeIn.setDuration(300);
				Animation instructionAnimFadeOut = new AlphaAnimation(1.0f,0.0f);
				instructionAnimFadeOut.setDuration(300);
				instructionView.startAnimation(instructionAnimFadeOut);
				// The fade-in is not started here; it is handed to the listener of the fade-out,
				// which is attached after that animation has started.
				instructionAnimFadeOut.setAnimationListener(new ScreenInstructionAnimationListener(this, instructionAnimFadeIn));
			}
			// This is cleared on every release, so later moves do nothing until something sets
			// dragging again.
			dragging = false;
		}else if (ev.getAction()==MotionEvent.ACTION_MOVE){
			if(dragging){
				// Raw coordinates are screen-based, so subtracting the container's screen location
				// and the grab offset gives a margin; e.g. raw X 300, location 0 and offset 20
				// give left 280.
				int left = (int)(rawX - location[0] - touchOffsetX);
				int top = (int)(rawY - location[1] - touchOffsetY);
				Logger.d("ScreenDiagnostics", rawX + " , " + rawY);
				// Margins are clamped to 0..maxX and 0..maxY; e.g. with maxX 400, a computed left
				// of 450 becomes 400.
				if(left < 0) left = 0;
				if(top < 0) top = 0;
				if(left>maxX) left = (int) maxX;
				if(top>maxY) top = (int) maxY;
				layoutParams.leftMargin = left;
				layoutParams.topMargin = top;
				blueDotView.setLayoutParams(layoutParams);
				
				/*
				 *  Destroy dots under the blue ball.
				 */
				int right = left + blueDotView.getWidth();
				// The hit box uses the blue dot's current size from the new margins, and the test
				// below treats all four edges as inclusive.
				int bottom = top + blueDotView.getHeight();
				Iterator<ImageView> it = dots.iterator();
				while(it.hasNext()){
					ImageView dot = it.next();
					// Every grey dot's tag must hold a Point, or this cast throws.
					Point dotPoint = (Point)dot.getTag();
					if(dotPoint.x>=left && dotPoint.y>=top && dotPoint.x<=right && dotPoint.y<=bottom){
						// Removing through the iterator lets the list shrink while it is being
						// walked.
						it.remove();
						container.removeView(dot);
					}
				}
				// This check runs on every dragging move after the sweep, so once the list is
				// empty each further move calls showResult again.
				if(dots.size()==0)
					showResult(true);
			}
			
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Leaving with Back counts as a failed test.
		this.finishFailed();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Only the action-bar home item is handled; every other item returns false so it can be
    	// handled elsewhere.
    	boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	this.finishFailed();
            	handled =  true;
            	break;			
        }
        return handled;
	}
	
	// Accessors used by the layout, touch and animation listeners of this screen
	public static int[] getLocation(DiagnosticsScreen screen) {
		return screen.location;
	}
	
	public static TextView getInstructionView(DiagnosticsScreen screen) {
		return screen.instructionView;
	}
	
	public static ImageView getBlueDotView(DiagnosticsScreen screen) {
		return screen.blueDotView;
	}
	
	/**
	 * Raw list: ScreenLayoutListener stores the triangle image views in it.
	 */
	public static List getHiddenDots(DiagnosticsScreen screen) {
		return screen.hiddenDots;
	}
	
	public static List getDots(DiagnosticsScreen screen) {
		return screen.dots;
	}
	
	public static void setLayoutParams(DiagnosticsScreen screen, RelativeLayout.LayoutParams layoutParams) {
		screen.layoutParams = layoutParams;
	}
	
	public static RelativeLayout.LayoutParams getLayoutParams(DiagnosticsScreen screen) {
		return screen.layoutParams;
	}
	
	public static boolean isDragging(DiagnosticsScreen screen) {
		return screen.dragging;
	}
	
	public static void setDragging(DiagnosticsScreen screen, boolean dragging) {
		screen.dragging = dragging;
	}
	
	public static void setTouchOffsetX(DiagnosticsScreen screen, float offset) {
		screen.touchOffsetX = offset;
	}
	
	public static void setTouchOffsetY(DiagnosticsScreen screen, float offset) {
		screen.touchOffsetY = offset;
	}
	
	public static boolean isDone(DiagnosticsScreen screen) {
		return screen.done;
	}
	
	public static void setDone(DiagnosticsScreen screen, boolean done) {
		screen.done = done;
	}
	
}
