/*
 * Chrome client of ObservableWebView that turns the page's load progress into the coloured line
 * drawn along the top of the view: the line grows with the progress and disappears at 100.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantemex.agent.k.customControls.ObservableWebView;

public class ProgressChromeClient extends WebChromeClient {
	final ObservableWebView webView;

	public ProgressChromeClient(ObservableWebView webView) {
		this.webView = webView;
	}

	/**
	 * Sets the line to the loaded fraction, for example 40 gives 0.4 of the width, and shows it
	 * only while the page is still loading.
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		ObservableWebView.setLineFraction(webView, progress / 100f);
		ObservableWebView.setLineEnabled(webView, progress < 100);
		webView.invalidate();
	}
}
