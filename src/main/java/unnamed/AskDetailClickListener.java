/*
 * Click handler for a question-detail screen. It logs the question ID and type, then the text in
 * the question view, and finally submits the question. All three steps use static accessors that
 * take the screen object.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexAskDetail;

public class AskDetailClickListener implements View.OnClickListener {
    final LanteMexAskDetail detail;

    public AskDetailClickListener(LanteMexAskDetail detail) {
        this.detail = detail;
    }

    public void onClick(View v) {
        Logger.logDebug("CCAskDetail", LanteMexAskDetail.getQuestionClass(this.detail) + ":" + LanteMexAskDetail.getQuestion(this.detail));
        Logger.logDebug("CCAskDetail", LanteMexAskDetail.getQuestionView(detail).getText().toString());
        LanteMexAskDetail.submitQuestion(this.detail);
    }
}
