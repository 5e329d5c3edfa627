/*
 * Replays a diagnostic sound a counted number of times, then moves on to the question step. Once
 * the count is used up, it gives up audio focus, waits, fades the text view out and releases the
 * player. SoundFadeListener then takes over when the fade ends.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lantemex.agent.k.DiagnosticsSound;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final DiagnosticsSound sound;
	final TextView view;
	
	public SoundCompletionListener(DiagnosticsSound sound, TextView view) {
		this.sound = sound;
		this.view = view;
	}
	
	public void onCompletion(MediaPlayer mp) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Logger.logException("DiagnosticsSound", e);
		}
		
		// A nonzero count means another pass is due, so the count goes down by one and the same
		// player restarts. A count of 2 gives three plays in total.
		if (DiagnosticsSound.getPlaybackCount(sound) != 0) {
			DiagnosticsSound.decrementPlaybackCount(sound);
			mp.start();
		} else {
			DiagnosticsSound.getAudioManager(sound).abandonAudioFocus(DiagnosticsSound.getFocusListener(sound));
			
			try {
				// Pads the wait so fewer expected plays leave a longer pause. An expected count of
				// 1 waits 1500 ms and a count of 4 waits 0 ms.
				Thread.sleep((4 - DiagnosticsSound.getExpectedCount(sound)) * 500);
			} catch (InterruptedException e) {
				Logger.logException("DiagnosticsSound", e);
			}
			
			Animation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(500);
			
			view.startAnimation(fadeOut);
			
			fadeOut.setAnimationListener(new SoundFadeListener(this));
			
			mp.release();
		}
	}
}
