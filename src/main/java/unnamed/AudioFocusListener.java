/*
 * Responds to audio focus changes for an alert. Only a permanent loss does anything: it abandons
 * focus through the alert's audio manager, passing the focus listener the alert holds. Gaining
 * focus and both kinds of transient loss are ignored, and so are unknown codes.
 */
package unnamed;

import android.media.AudioManager;

import com.lantemex.agent.k.LanteMexAlert;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        final LanteMexAlert alert;

        public AudioFocusListener(LanteMexAlert alert) {
            this.alert = alert;
        }

        @Override
        public void onAudioFocusChange(int change) {
            switch (change) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LanteMexAlert.getAudioManager(alert).abandonAudioFocus(LanteMexAlert.getFocusListener(alert));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    }
