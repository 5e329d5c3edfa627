/*
 * Watches audio focus for the sound test. It handles only a permanent loss; transient losses and
 * focus gains are ignored.
 */
package unnamed;

import android.media.AudioManager;

import com.lantemex.agent.k.DiagnosticsSound;

public class SoundFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final DiagnosticsSound sound;

	public SoundFocusListener(DiagnosticsSound sound) {
		this.sound = sound;
	}
	
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
			// Gives focus back with the same listener that DiagnosticsSound holds, so that request
			// is the one that gets cleared.
			DiagnosticsSound.getAudioManager(sound).abandonAudioFocus(DiagnosticsSound.getFocusListener(sound));
			break;
		}
	}

}
