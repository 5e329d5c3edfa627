/*
 * Builds the ask-a-question screen: a how-to field and a fix field, each with its own clear
 * button, plus a next button, all wired to separate listeners. Every onCreateView also stores this
 * fragment, the agent state and the host activity in static fields, so code outside the instance
 * can reach them; onDestroy clears the fragment and the activity again. The other lifecycle
 * overrides only log and defer to the superclass.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lantemex.agent.k.R;

public class AskQuestionFragment extends SherlockFragment {
	/**
	 * Overwritten by every onCreateView, so it refers to the instance whose view was created most
	 * recently; null once that instance is destroyed.
	 */
	public static AskQuestionFragment instance;

    /**
     * Static and shared by all instances; both are set at the end of onCreateView, so they stay
     * null until a view has been created.
     */
    private static AgentState manager = null;
    private static Activity activity = null;

    private ViewGroup rootView;
    private Button nextButton;
    private ImageButton clearFixButton;
    private ImageButton clearHowToButton;
    TextView howToText;
    TextView fixText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.trackEvent();
        Logger.d("CCAskQuestion", "onCreateView");
        instance = this;
        // Inflated without a parent; the fragment manager adds the returned view to the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.ask, null);
        howToText = (TextView) rootView.findViewById(R.id.txtHowTo);
        fixText = (TextView) rootView.findViewById(R.id.txtFix);
        nextButton = (Button) rootView.findViewById(R.id.btn_ask_next);
        clearHowToButton = (ImageButton) rootView.findViewById(R.id.clearSearch_txtHowTo);
        clearFixButton = (ImageButton) rootView.findViewById(R.id.clearSearch_txtFix);
        // The two clear buttons use different listener classes, one for the how-to field and one
        // for the fix field.
        clearHowToButton.setOnClickListener(new ClearTextListener(this));
        clearFixButton.setOnClickListener(new ClearTextClickListener(this));
        nextButton.setOnClickListener(new AskQuestionClickListener(this));
        manager = AgentState.getInstance();
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("CCAskQuestion", "onResume");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.d("CCAskQuestion", "onPause");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("CCAskQuestion", "onDestroy");
        instance = null;
        activity = null;
    }

}
