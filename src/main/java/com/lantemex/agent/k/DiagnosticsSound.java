/*
 * Runs a speaker check. Tapping begin fades out the button, fades in a playing label and plays a
 * beep, and the user then picks one toggle in a row to say how many playbacks were heard. The
 * target is a random index from 0 to 4 held in expectedCount, and a pick is correct when the
 * toggle's tag equals it, so toggle i stands for i+1 playbacks. Audio focus is requested before
 * anything plays, and the beep starts only if that focus is granted. Back and home both end the
 * test through finishFailed.
 */
package com.lantemex.agent.k;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import unnamed.HideViewAnimationListener;
import unnamed.Logger;
import unnamed.SoundCompletionListener;
import unnamed.SoundFocusListener;

public class DiagnosticsSound extends DiagnosticsResultActivity {

	/**
	 * Number of playbacks chosen for the test
	 */
	private int playbackCount = 0;
	/**
	 * This is a copy of playbackCount taken when playback begins; every selection is compared with
	 * this value.
	 */
	private int expectedCount = 0;
	/**
	 * Random number generator from the AgentState instance
	 */
	private Random random;
	private LinearLayout selectionRow;
	/**
	 * The buttons are stored in layout order, and each one's tag is its own index.
	 */
	private ToggleButton[] toggles;
	/**
	 * Index of the selected ToggleButton.
	 */
	private int selectedIndex = -1;
	private ScrollView scrollView;
	
	/**
	 * Action bar for back button navigation
	 */
	private ActionBar actionBar;
	/**
	 * AudioManager used to request audio focus for the playback.
	 */
	private AudioManager audioManager;
	
	
	/**
	 * The listener is created together with the activity and passed to requestAudioFocus, so focus
	 * changes during the test reach it.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new SoundFocusListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnostics_sound);
		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setTitle(R.string.sound_text);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// This throws if the intent carries no extras.
		id = getIntent().getExtras().getInt("id");
		random = AgentState.getInstance().getRandom();
		// The hardware volume keys then adjust the music stream, the same stream named in the
		// focus request.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		selectionRow = (LinearLayout)findViewById(R.id.selectionRow);
		scrollView = (ScrollView)findViewById(R.id.svMain);
		container = (RelativeLayout)findViewById(R.id.mainLayout);
		
		// Every child of the row must be a ToggleButton, or the cast below throws.
		int len = selectionRow.getChildCount();
		toggles = new ToggleButton[len];
		for(int i=0;i<len;i++){
			toggles[i] = (ToggleButton) selectionRow.getChildAt(i);
			/*
			 * Set a new tag for this toggle button to know the order
			 * during the selection changed callback. 
			 */
			toggles[i].setTag(i);
		}
	}
	
	public void onBeginClicked(View begin){
		// Disabling the begin view stops a second run from starting through the same button.
		begin.setClickable(false);
		begin.setEnabled(false);
		Animation outAnim = new AlphaAnimation(1.0f,0.0f);
		Animation inAnim = new AlphaAnimation(0.0f,1.0f);
		inAnim.setDuration(500);
		outAnim.setDuration(500);
		begin.startAnimation(outAnim);
		outAnim.setAnimationListener(new HideViewAnimationListener(this, begin));
		TextView txtPlaying = (TextView)findViewById(R.id.txtPlaying);
		txtPlaying.setVisibility(View.VISIBLE);
		txtPlaying.startAnimation(inAnim);
		int result = 0;
		// This asks for transient focus that lets other playback duck.
		result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		/*
		 * Generate the sound playcount to be a random number between 1 to 5.
		 */
		playbackCount = Math.abs(random.nextInt()%5);
		// nextInt can be negative, so the remainder ranges from -4 to 4 and abs folds it into
		// 0..4; e.g. -7 % 5 is -2, which gives 2. The count is set even when focus is refused.
		expectedCount = playbackCount;
		// The log shows the count plus one, the number of playbacks that index stands for.
		Logger.d("DiagnosticsSound", "Playbacks: " + (playbackCount+1));
		// If focus is refused, no beep plays and no completion listener is attached.
		if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
			final MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
			mp.start();
			// The completion listener is attached after start and is given the playing label.
			mp.setOnCompletionListener(new SoundCompletionListener(this, txtPlaying));
		}
	}
	
	/**
	 * Method called every time the user toggles one of the selection
	 * buttons.
	 * 
	 * @param v the actual view
	 */
	public void onSelectionChanged(View v){
		// Once a result is shown, a tap no longer changes selectedIndex, and the loop below
		// restores the earlier pick.
		if(!resultShown){
			selectedIndex = (Integer)v.getTag();
		}
		// Clicking a toggle flips its own state, so every button is reset here to leave only the
		// selected one checked.
		for(int i=0;i<toggles.length;i++){
			if(i==selectedIndex)
				toggles[i].setChecked(true);
			else
				toggles[i].setChecked(false);
		}
		boolean res = false;
		// For example, an expectedCount of 2 matches only the third button, whose tag is 2.
		if(selectedIndex==expectedCount)
			res = true;
		// showResult runs on every tap, including taps after a result has been shown.
		showResult(res);
	}
	
	@Override
	public void onBackPressed() {
		this.finishFailed();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	this.finishFailed();
            	handled =  true;
            	break;			
        }
        return handled;
	}
	
	// Accessors used by the playback, focus and fade listeners of this screen
	public static LinearLayout getSelectionRow(DiagnosticsSound sound) {
		return sound.selectionRow;
	}
	
	public static ScrollView getScrollView(DiagnosticsSound sound) {
		return sound.scrollView;
	}
	
	public static int getPlaybackCount(DiagnosticsSound sound) {
		return sound.playbackCount;
	}
	
	/**
	 * Counts one replay off the remaining playbacks.
	 */
	public static void decrementPlaybackCount(DiagnosticsSound sound) {
		sound.playbackCount--;
	}
	
	public static AudioManager getAudioManager(DiagnosticsSound sound) {
		return sound.audioManager;
	}
	
	public static AudioManager.OnAudioFocusChangeListener getFocusListener(DiagnosticsSound sound) {
		return sound.focusListener;
	}
	
	public static int getExpectedCount(DiagnosticsSound sound) {
		return sound.expectedCount;
	}
	
}
