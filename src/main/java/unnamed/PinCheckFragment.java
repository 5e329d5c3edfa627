/*
 * Lets the user enter a PIN, one character per pressed view tag, and checks it with the server.
 * checkPIN disables the pressed button, shows the "pbar" progress dialog and starts a
 * PinCheckThread. That thread either stores the reply in the static pinResponse and posts
 * onPinSuccess to the UI thread, or posts an error code to the static handler, and it always ends
 * by restoring the button and dismissing the dialog. onResume attaches the activity to the handler
 * and resumes it, onPause pauses it, and onDestroy detaches the activity so the handler ignores
 * later messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment is used by TabPage 1 to allow the user to enter their 'PIN'.
 */
public class PinCheckFragment extends SherlockFragment {
	
    /**
     * Set to "success" in onPinSuccess once the reply is parsed, then added to the event
     * attributes.
     */
    private String pinStatus = "";
    
    /**
     * Set in onCreateView to the newest fragment. onResume compares against it to detect a stale
     * fragment, and onPinSuccess starts the profile activity through it.
     */
    public static PinCheckFragment instance;

    /** Root view of the PIN layout. **/
    private ViewGroup rootView;
    
    /** This holds the user's entered PIN. **/
    EditText pinField;
    
    /** This link allows the user to consult the "How to Use" page. **/
    private TextView learnMoreView;
    
    /** Client used to look up the entered PIN. **/
    CcClient pinService;
    
    /**
     * Filled by onPinSuccess from the reply's "categories" object and passed on as the "selector"
     * extra.
     */
    private HashMap categories;
    
    /** This flag controls whether the "Learn More" link is set up. **/
    private boolean showLearnMore = true;

	/**
	 * These static fields are shared with PinCheckThread. The thread reads profileManager,
	 * activity, prefKey and lastPinTimestamp, and writes pinResponse, which onPinSuccess reads
	 * afterwards.
	 */
	static AgentState profileManager = null;
	static Activity activity = null;
	static JSONObject pinResponse;
	static String prefKey = null;
	static long lastPinTimestamp = 0;
	/**
	 * A single handler serves every instance. postErrorMessage and DismissProgressRunnable send to
	 * it, and it acts only while onResume has given it an activity.
	 */
	static PausableHandler handler = new PinCheckHandler();
    
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle savedInstance) {
		Logger.debug("CCPinCheck", "onCreateView");
		instance = this;
		
		rootView = (ViewGroup) inflator.inflate(R.layout.pincheck, null);

		//Find the logo and the "Learn more" link
		ImageView poweredBy = (ImageView) rootView.findViewById(R.id.poweredByLanteMex);
		TextView learnMoreLink = (TextView) rootView.findViewById(R.id.btnAbout);

		//Hide the "Powered by LanteMex" logo if needed in config.
		boolean showPoweredByLanteMex = this.getResources().getBoolean(R.bool.showPoweredByLanteMex);

		//Hide the "Powered by LanteMex" logo should it overlap
		//with the "Learn more" link.
		if (!showPoweredByLanteMex || (poweredBy.getLeft() < learnMoreLink.getRight())) {
			poweredBy.setVisibility(View.GONE);
			// When the logo is hidden, the link is re-laid out centred at the bottom of the parent
			// with a 5-pixel bottom margin.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.setMargins(0, 0, 0, 5);
			learnMoreLink.setLayoutParams(params);
		}

		//Hide the "Learn more" link if needed in config.
		boolean showAbout = this.getResources().getBoolean(R.bool.showAbout);

		if (!showAbout) {
			learnMoreLink.setVisibility(View.GONE);
		}

		//If the font scale is not 1, scale the "Next" button's text back.
		Configuration configuration = this.getResources().getConfiguration();
		float scale = configuration.fontScale;

		// An exact scale of 1 is skipped, so the layout's own text size stays.
		if ((scale > 1) || (scale < 1)) {
			Button nextBtn = (Button) rootView.findViewById(R.id.btnNext);
			// Text sizes in sp are multiplied by the font scale, so 25 / scale cancels it out. For
			// example, at scale 1.25 the size is 20 sp, which renders like 25 sp at scale 1.
			nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25 / scale);
		}

		// Stored in static fields for PinCheckThread, which uses them off the UI thread.
		profileManager = AgentState.getInstance();
		activity = getActivity();
		// initViews must run after rootView is set, because every lookup it makes goes through
		// rootView.
		initViews(this.getArguments());
		return rootView;
	}
  
  @Override
  public void onResume()
  {
    super.onResume();
    Logger.debug("CCPinCheck", "onResume");
    // A different instance means a newer fragment has replaced this one. This stale fragment
    // restarts LanteMexMain on tab page 1 and finishes its activity instead of attaching to the
    // handler.
    if (instance != this) {
      Logger.warn("CCPinCheck", "Detached fragment getting resumed!!!");
      Intent intent = new Intent(getActivity(), LanteMexMain.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("tabpage", 1);
      startActivity(intent);
      getActivity().finish();
    } else {
      // The handler shows and dismisses dialogs through this activity's support fragment manager.
      handler.setActivity((SherlockFragmentActivity) getActivity());
      handler.resume();
    }
  }
  
  @Override
  public void onPause() {
    super.onPause();
    Logger.debug("CCPinCheck", "onPause");
    handler.pause();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug("CCPinCheck", "onDestroy");
    // With a null activity, the handler's processMessage returns at once, so later messages show
    // nothing.
    handler.setActivity(null);
  }
  
	public void initViews(Bundle args) {

		pinField = (EditText) rootView.findViewById(R.id.txtPin);

		if (showLearnMore) {
			learnMoreView = (TextView) rootView.findViewById(R.id.btnAbout);
		}

		//Hide the soft keyboard for now.
		InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(pinField.getWindowToken(), 0);

		//Keep the PIN field focusable
		pinField.setFocusable(true);
		
		// Touches on the field move the cursor without opening the keyboard; see PinTouchListener.
		pinField.setOnTouchListener(new PinTouchListener(this));
		
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.body);
		// Touches elsewhere on the page take focus away from the PIN field.
		scrollView.setOnTouchListener(new ScrollTouchListener(this));

		if (showLearnMore) {

			//Log clicks on the "Learn more" link
			learnMoreView.setOnClickListener(new LearnMoreClickListener(this));
			//Set up text based on the application's name.

			String howToUse = String.format(getString(R.string.to_learn_more), getString(R.string.android_app_name));

			// The app named "LanteMex Viewer" uses the how_to_use text instead of the formatted
			// to_learn_more text.
			if ("LanteMex Viewer".equals(getString(R.string.android_app_name)))
			{
				howToUse = getString(R.string.how_to_use);
			}

			String companyUrl = getResources().getString(R.string.company_url);
			// The text is wrapped in an anchor to the company URL, and LinkMovementMethod makes
			// that anchor respond to taps.
			learnMoreView.setText(Html.fromHtml("<a href='" + companyUrl + "'>" + howToUse + "</a>"));
			learnMoreView.setMovementMethod(LinkMovementMethod.getInstance());
			//Set this view to highlight when selected
			learnMoreView.setOnFocusChangeListener(new FocusHighlightListener(this));
		}

		if (args != null) {

			// An "initPin" argument prefills the field; setInitialPin ignores values shorter than
			// two characters.
			String initPin = (String) args.get("initPin");

			if (initPin != null) {
				setInitialPin(initPin);
			}
		}
	}
  
	/**
	 * Inserts the tag of the pressed view at the cursor, replacing any selection, while the field
	 * holds fewer than 5 characters.
	 */
	public void setNumber(View v)
	{
		int startSelection = pinField.getSelectionStart();
		int endSelection = pinField.getSelectionEnd();
		String number = (String)v.getTag();

		int pinLength = pinField.length();
		// The length is checked before the insert, so a full field refuses even a press that would
		// replace a selection.
		if (pinLength < 5) {
			// min and max put the selection ends in order, because they can be reversed. For
			// example, "12" with the cursor at 2 becomes "123".
			pinField.getText().replace(Math.min(startSelection, endSelection), Math.max(startSelection, endSelection), number, 0, number.length()).toString();
		}
	}
  
	/**
	 * Works like backspace: removes the character just before the cursor and leaves the cursor at
	 * that position.
	 */
	public void clearNumber(View v)
	{
		int startSelection = pinField.getSelectionStart();
		// At the start of the field there is nothing before the cursor, so nothing changes.
		if (startSelection == 0) {
			return;
		}
    
		StringBuilder pinEntryLabel = new StringBuilder(pinField.getText().toString());
		// Only the selection start is used. For example, "1234" with the cursor at 2 becomes "134"
		// with the cursor at 1.
		pinEntryLabel.deleteCharAt(startSelection - 1);

		pinField.setText(pinEntryLabel);

		Editable text = pinField.getText();
		Selection.setSelection(text, startSelection - 1);
	}
  
  /** Checks the entered PIN with the server.
   * @param view the button that was pressed **/
  public void checkPIN(View view) {
    // The button stays disabled until resetButton runs, which blocks a second check.
    view.setEnabled(false);
    view.setClickable(false);

    // A non-zero send state means the profile is still being sent. The check is refused with a
    // toast and the button is re-enabled at once.
    if (profileManager.getProfileSendState() != 0) {
      DeviceUtil.showToastResId(getActivity(), R.string.profile_already_sending_error, Toast.LENGTH_LONG);
      view.setEnabled(true);
      view.setClickable(true);
      return;
    }

    //Retrieve the "ServerClient" instance.
    pinService = profileManager.getServerClient();

    // An empty field only re-enables the button, and no request is made.
    if (pinField.getText().toString().length() != 0) {
      startPinCheck(view);
    }
    else {
      resetButton(view);
    }
  }

  /**
   * The dialog's tag "pbar" is the tag DismissProgressRunnable later sends to the handler to close
   * it.
   */
  private void startPinCheck(View button) {
    ProgressFragment progressFragment = ProgressFragment.newInstance(R.string.gathering_data);
    progressFragment.show(getFragmentManager(), "pbar");

    // The thread reads pinService, so checkPIN must assign it before this call.
    new PinCheckThread(this, button).start();
  }
  
  final void resetButton(View button) {
    button.setEnabled(true);
    button.setClickable(true);
  }
  
  public void postErrorMessage(int resId) {
    // Code 1 is the error case in PinCheckHandler, which builds its dialog from the resource id
    // carried in arg1.
    Message msg = handler.obtainMessage(DialogActionHandler.MSG_DISPLAY_ERROR_FROM_STRING, resId, 0);
    handler.sendMessage(msg);
  }
  
  @SuppressWarnings("unchecked")
  public void onPinSuccess() {
    HashMap<String, String> eventAttributes = new HashMap<String, String>();
    eventAttributes.put("NextButton", "clicked");
    try {
      pinStatus = "success";
      
      //Extract the response from the "PinCheckThread".
      JSONObject response = pinResponse;
      
      //Store the company name in the "AgentState".
      profileManager.setCompanyName(response.getString("company"));
      // getString and getInt throw JSONException when a key is absent, so every field read here is
      // required.
      String logQuery = response.getString("logquery");
      int logQueryLim = response.getInt("logquerylimit");
      Logger.debug("CCPinCheck", pinResponse.toString());
      /**Extract the "categories" field. **/
      this.categories = new HashMap();
      JSONObject selectorJSON = response.getJSONObject("categories");
      
      // Each category value must be a string holding an integer; for example, "3" becomes 3. The
      // key "audio_setting" is stored as "audio_settings", and all other keys keep their names.
      Iterator it = selectorJSON.keys();
      
      while(it.hasNext()){
        String key = (String)it.next();
        if(key.equals("audio_setting")){
          categories.put("audio_settings",Integer.valueOf((String) selectorJSON.get(key)));
        }else{
          categories.put(key,Integer.valueOf((String) selectorJSON.get(key)));
        }
      }
      Logger.debug("CCPinCheck", "selecter setting from server:" + categories.toString());
      profileManager = AgentState.getInstance();
      
      SharedPreferences.Editor editor =profileManager.getEditor();
      // "ref" is kept in the preferences as well as sent in the intent.
      editor.putString("ref", response.getString("ref"));
      editor.commit();
      
      eventAttributes.put("PinStatus", this.pinStatus);
      
      Intent intent = new Intent(PinCheckFragment.instance.getActivity(), LanteMexProfile.class);
      
      intent.putExtra("selector", this.categories);
      intent.putExtra("mode", 1);
      intent.putExtra("companyId", response.getInt("companyId"));
      intent.putExtra("ref", response.getString("ref"));
      intent.putExtra("logQuery", logQuery);
      intent.putExtra("logQueryLim", logQueryLim);
      
      PinCheckFragment.instance.startActivity(intent);
    } catch (JSONException je) {
      Logger.error("CCPinCheck", je);
      postErrorMessage(R.string.error_connection_failed);
    }
    // This runs after both success and JSON failure, so the next attempt starts with an empty
    // field.
    pinField.setText("");
  }
  
  /**
   * Puts the given PIN into the PIN field and moves the cursor to its end.
   * @param pin the PIN to show; ignored if it is null or shorter than two characters.
   */
  public void setInitialPin(String pin)
  {
    if ((pinField == null) || (pin == null) || (pin.length() <= 1))
    {
      return;
    }
    pinField.setText(pin);
    pinField.requestFocus();
    Editable text = pinField.getText();
    Selection.setSelection(text, text.length());
  }
}
