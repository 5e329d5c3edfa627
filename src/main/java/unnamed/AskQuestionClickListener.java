/*
 * On click, logs both text fields of the ask-question fragment. It then starts the ask-detail
 * activity from the fragment, passing the two texts as the askMsg and fixMsg extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lantemex.agent.k.LanteMexAskDetail;

class AskQuestionClickListener implements View.OnClickListener {
	final AskQuestionFragment fragment;

	AskQuestionClickListener(AskQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Logger.d("CCAskQuestion", fragment.howToText.getText().toString());
		Logger.d("CCAskQuestion", fragment.fixText.getText().toString());

		Intent intent = new Intent(fragment.getActivity(),
				LanteMexAskDetail.class);
		intent.putExtra("askMsg", fragment.howToText.getText().toString());
		intent.putExtra("fixMsg", fragment.fixText.getText().toString());
		fragment.startActivity(intent);
	}

}
