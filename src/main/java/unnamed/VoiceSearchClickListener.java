/*
 * Starts the speech recogniser for the recommendation search; the fragment's onActivityResult puts
 * the first result into the search box and searches for it. Without a recogniser app the tap only
 * logs.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

class VoiceSearchClickListener implements View.OnClickListener {
	final RecommendationTabFragment fragment;

	VoiceSearchClickListener(RecommendationTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			fragment.startActivityForResult(intent, RecommendationTabFragment.SPEECH_RECOGNITION_CODE);
		} catch (ActivityNotFoundException e) {
			Logger.logException("RecommendationTab", e);
		}
	}
}
