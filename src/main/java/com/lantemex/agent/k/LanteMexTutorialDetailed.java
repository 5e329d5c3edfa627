/*
 * Shows one tutorial item: a header with its subject and message, an optional action button, and a
 * WebView that loads the item's URL. onCreate sets up the action bar and layout, then setUpViews
 * reads the item from the intent and wires the views. The WebView is kept in a static field, so a
 * recreated activity can move the old instance into its own layout instead of using a fresh one.
 * onSaveInstanceState and the restore branch of setUpViews share three keys that carry the button
 * state, the header visibility flag and the header's top margin across recreation. The static
 * accessors let code outside the class read and change the private header and scroll state.
 */
package com.lantemex.agent.k;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.customControls.ObservableWebView;

import unnamed.AgentActivity;
import unnamed.DeviceUtil;
import unnamed.Logger;
import unnamed.TutorialItem;
import unnamed.TutorialLayoutListener;
import unnamed.TutorialScrollListener;
import unnamed.TutorialTouchListener;
import unnamed.WhitelistWebViewClient;

public class LanteMexTutorialDetailed extends AgentActivity {

	/**
	 * Static, so it outlives one activity instance and is reused on recreation; the Up button sets
	 * it back to null.
	 */
	private static ObservableWebView webView = null;

	/**
	 * True only on API 11 through 13; on these versions the header is not attached to the WebView
	 * and no scroll or touch listener is set.
	 */
	private static final boolean IS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
			&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;

	private TextView heading;
	private TextView fixText;
	private Button actionButton;
	private View header;
	private ActionBar actionBar;

	private boolean headerVisible = true;
	private boolean headerInView = true;

	/** The number of pixels the header offset is */
	private int headerMargin;

	/**
	 * Read and written only through the static accessors; this class never uses it itself.
	 */
	private float lastTouchY = 0;

	private TutorialItem item;

	public boolean touching = false;

	/**
	 * Set by the scroll listener before its own scrollTo, so the scroll event that call fires is
	 * skipped once.
	 */
	public boolean skipNextScroll = false;

	public static boolean isHoneycomb() {
		return IS_HONEYCOMB;
	}

	/**
	 * The static accessors take the activity as a parameter, and each setter returns the value it
	 * stored.
	 */
	public static float getLastTouchY(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.lastTouchY;
	}

	public static float setLastTouchY(LanteMexTutorialDetailed lanteMexTutorialDetailed,
			float lastTouchY) {
		lanteMexTutorialDetailed.lastTouchY = lastTouchY;
		return lastTouchY;
	}

	public static int getHeaderMargin(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.headerMargin;
	}

	public static View getHeader(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.header;
	}

	public static Button getActionButton(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.actionButton;
	}

	public static TextView getHeading(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.heading;
	}

	public static ObservableWebView getWebView() {
		return webView;
	}

	public static boolean isHeaderVisible(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.headerVisible;
	}

	public static boolean setHeaderVisible(LanteMexTutorialDetailed lanteMexTutorialDetailed,
			boolean headerVisible) {
		lanteMexTutorialDetailed.headerVisible = headerVisible;
		return headerVisible;
	}

	public static boolean isHeaderInView(LanteMexTutorialDetailed lanteMexTutorialDetailed) {
		return lanteMexTutorialDetailed.headerInView;
	}

	public static boolean setHeaderInView(LanteMexTutorialDetailed lanteMexTutorialDetailed,
			boolean headerInView) {
		lanteMexTutorialDetailed.headerInView = headerInView;
		return headerInView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("CCTutorialDetailed", "onCreate");

		// The long overload is the ActionBarSherlock one
		requestWindowFeature((long) Window.FEATURE_PROGRESS);

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.android_app_name);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		this.setContentView(R.layout.tutorial_detailed);
		// Must run after setContentView, because setUpViews looks up its views by id.
		setUpViews(getIntent().getExtras(), savedInstanceState);
	}

	private void setUpViews(Bundle bundleExtras, Bundle savedInstanceState) {
		// The intent must carry a TutorialItem under "item"; with no extras or no item, the calls
		// below fail.
		item = (TutorialItem) bundleExtras.getSerializable("item");

		heading = (TextView) findViewById(R.id.txtHeading);
		fixText = (TextView) findViewById(R.id.txtFix);
		actionButton = (Button) findViewById(R.id.btnPerformAction);
		header = findViewById(R.id.header);

		heading.getViewTreeObserver().addOnGlobalLayoutListener(new TutorialLayoutListener(this));

		// The action button is offered only when the item's URL is a valid URL.
		if (URLUtil.isValidUrl(item.url)) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		// Captured before a saved margin is applied below, so it always holds the margin defined
		// in the layout.
		headerMargin = ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin;

		/*
		 * We are re-using the WebView instance when the activity is
		 * recreated, i.e. when savedInstanceState is not null.
		 */
		if (savedInstanceState != null) {
			// Reuse our WebView instance if we can
			if (webView != null) {
				// Swaps the freshly inflated WebView for the retained one and inserts it at index
				// 1, the same child position.
				ObservableWebView browser = (ObservableWebView) findViewById(R.id.webView);
				((ViewGroup) findViewById(R.id.mainViewGroup)).removeView(browser);

				// A View can have only one parent, so the old instance is detached first,
				// otherwise addView would throw.
				if (webView.getParent() != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
				}

				((ViewGroup) findViewById(R.id.mainViewGroup)).addView(webView, 1);
			} else {
				webView = (ObservableWebView) findViewById(R.id.webView);
			}

			// Keeps the button hidden if it was gone when state was saved.
			if (savedInstanceState.getBoolean("actiond")) {
				actionButton.setVisibility(View.GONE);
			}

			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header
					.getLayoutParams();
			lp.topMargin = savedInstanceState.getInt("header_pos");
			header.requestLayout();

			// A negative top margin means the header was partly scrolled off screen.
			if (lp.topMargin < 0) {
				headerInView = false;
			}

			headerVisible = savedInstanceState.getBoolean("isHeaderVisible");
		} else {
			webView = (ObservableWebView) findViewById(R.id.webView);
		}

		// For a URL that is not whitelisted, the action runs at once, as if the button had been
		// tapped; the null view is fine because that method never uses its parameter.
		if (!WhitelistWebViewClient.isWhitelisted(this, item.url)) {
			onPerformActionClicked(null);
		}

		heading.setText(item.subject);
		fixText.setText(item.message);

		webView.setupLine(getResources().getColor(R.color.theme_color_main),
				DeviceUtil.dpToPx(this, 2));
		webView.setVisibility(View.VISIBLE);

		if (!IS_HONEYCOMB) {
			webView.setTitleBar(header);
			webView.setOnScrollChangedListener(new TutorialScrollListener(this));
			webView.setOnTouchListener(new TutorialTouchListener(this));
		}

		// The built-in zoom settings are applied only on API 11 and later; on-screen zoom controls
		// stay hidden while pinch zoom stays enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDisplayZoomControls(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Records whether the button was gone, whether the action ran or the URL was invalid; the
		// restore branch reads it under the same key.
		outState.putBoolean("actiond", actionButton.getVisibility() == View.GONE);
		outState.putBoolean("isHeaderVisible", headerVisible);
		outState.putInt("header_pos", ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Invoked when the perform action button is tapped
	 * 
	 * @param view The tapped view
	 */
	public void onPerformActionClicked(final View view) {
		// Disabling and hiding the button keeps a second tap from reinstalling the client and
		// reloading the page.
		actionButton.setClickable(false);
		actionButton.setEnabled(false);
		actionButton.setVisibility(View.GONE);

		// The client is installed before loadUrl so that it handles the first load as well.
		WhitelistWebViewClient.install(this, webView, item.url);
		webView.loadUrl(item.url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Clearing the static field keeps a later activity from reusing this WebView.
				webView = null;
				finish();
				break;
	
			default:
				return super.onOptionsItemSelected(item);
		}
	
		return true;
	}
}
