/*
 * Runs a vibration check. Tapping begin fades out the button, shows a playing label, vibrates a
 * random number of times from 1 to 5 and starts a worker thread with the label. The user then
 * picks a toggle whose tag index must equal expectedCount, so toggle i stands for i+1 vibrations.
 * The static isVibratorAvailable tells callers whether the device can vibrate. Back and home both
 * end the test through finishFailed.
 */
package com.lantemex.agent.k;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.util.Random;

import unnamed.AgentState;
import unnamed.DiagnosticsResultActivity;
import unnamed.Logger;
import unnamed.VibrationFadeListener;
import unnamed.VibrationThread;

public class DiagnosticsVibration extends DiagnosticsResultActivity {

	/**
	 * Number of vibrations chosen for the test
	 */
	private int playbackCount = 0;
	/**
	 * This is the count taken at begin that selections are compared with; it is 0..4, one less
	 * than the number of vibrations.
	 */
	private int expectedCount = 0;
	/**
	 * Vibrator object to manipulate the vibration
	 */
	private Vibrator vibrator;
	/**
	 * Random number generator from the AgentState instance
	 */
	private Random random;
	private LinearLayout selectionRow;
	private ToggleButton[] toggles;
	/**
	 * Index of the selected ToggleButton.
	 */
	private int selectedIndex;
	private ScrollView scrollView;
	
	/**
	 * Action bar for back button navigation
	 */
	private ActionBar actionBar;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnostics_vibration);
		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.vibration_text);
		actionBar.setDisplayHomeAsUpEnabled(true);
		random = AgentState.getInstance().getRandom();
		selectionRow = (LinearLayout)findViewById(R.id.selectionRow);
		scrollView = (ScrollView)findViewById(R.id.svMain);
		container = (RelativeLayout)findViewById(R.id.mainLayout);
		// This throws if the intent has no extras.
		id = getIntent().getExtras().getInt("id");
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		int len = selectionRow.getChildCount();
		toggles = new ToggleButton[len];
		for(int i=0;i<len;i++){
			toggles[i] = (ToggleButton) selectionRow.getChildAt(i);
			// The tag is the button's index, which onSelectionChanged reads back.
			toggles[i].setTag(i);
		}
	}
	
	/**
	 * Checks whether the vibration module is available
	 * @return true if the vibration module is available, false if not
	 */
	public static boolean isVibratorAvailable(Context context){
		boolean available = false;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// hasVibrator only exists from API 11, so on API 10 and below the short-circuit skips it
		// and the vibrator is assumed present.
		if((Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1 || vibrator.hasVibrator()) && vibrator!=null)
			available = true;
		return available;
	}
	
	public void onBeginClicked(View begin){
		begin.setClickable(false);
		begin.setEnabled(false);
		Animation outAnim = new AlphaAnimation(1.0f,0.0f);
		Animation inAnim = new AlphaAnimation(0.0f,1.0f);
		inAnim.setDuration(500);
		outAnim.setDuration(500);
		begin.startAnimation(outAnim);
		outAnim.setAnimationListener(new VibrationFadeListener(this, begin));
		TextView txtPlaying = (TextView)findViewById(R.id.txtPlaying);
		txtPlaying.setVisibility(View.VISIBLE);
		txtPlaying.startAnimation(inAnim);
		/*
		 * Generate the vibration playcount to be a random number between 1 to 5.
		 */
		playbackCount = Math.abs(random.nextInt()%5);
		// The remainder of a possibly negative nextInt is -4..4, and abs maps it to 0..4.
		expectedCount = playbackCount;
		Logger.d("DiagnosticsVibration", "Playbacks: " + playbackCount);
		// The pattern holds a leading wait and then one off/on pair per vibration; e.g. a count of
		// 2 gives length 7, [0,400,400,400,400,400,400], which is three 400 ms buzzes.
		long pattern[] = new long[2*(playbackCount+1)+1];
		// The first entry is the delay before the first buzz, so vibration starts at once.
		pattern[0]=0;
		// The array length is always odd, so i+1 never runs past the end.
		for(int i=1;i<pattern.length;i=i+2){
			pattern[i]=400;
			pattern[i+1]=400;
		}
		// A repeat index of -1 plays the pattern once and does not loop.
		vibrator.vibrate(pattern, -1);
		// The thread runs alongside the vibration and is given the playing label.
		new VibrationThread(this, txtPlaying).start();
	}
	
	/**
	 * Method called every time the user toggles one of the selection
	 * buttons.
	 * 
	 * @param v the actual view
	 */
	public void onSelectionChanged(View v){
		// After a result is shown, a tap leaves selectedIndex unchanged, and the loop restores the
		// earlier pick.
		if(!resultShown){
			selectedIndex = (Integer)v.getTag();
		}
		Logger.d("DiagnosticsVibration", "Selected: " + selectedIndex);
		// A click flips the tapped toggle itself, so every button is reset to keep only the
		// selected one checked.
		for(int i=0;i<toggles.length;i++){
			if(i==selectedIndex)
				toggles[i].setChecked(true);
			else
				toggles[i].setChecked(false);
		}
		boolean res = false;
		// For example, an expectedCount of 3 is correct only for the fourth button, which stands
		// for four vibrations.
		if(selectedIndex==expectedCount)
			res = true;
		showResult(res);
	}
	
	@Override
	public void onBackPressed() {
		// Leaving with Back counts as a failed test.
		this.finishFailed();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Only the action-bar home item is handled; every other item returns false.
    	boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	this.finishFailed();
            	handled =  true;
            	break;			
        }
        return handled;
	}
	
	// Accessors used by the fade and scroll helpers of this screen
	public static LinearLayout getSelectionRow(DiagnosticsVibration vibration) {
		return vibration.selectionRow;
	}
	
	public static ScrollView getScrollView(DiagnosticsVibration vibration) {
		return vibration.scrollView;
	}
	
}
