/*
 * Keeps a WebView inside a list of allowed URL prefixes. install turns on JavaScript, exposes the
 * client to page scripts under the name shown, and routes every navigation through it. Each
 * navigation is checked against a string-array resource of prefixes. A match loads in the same
 * WebView and becomes the last URL; anything else is handed to whichever app can view it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantemex.agent.k.R;

public class WhitelistWebViewClient extends WebViewClient {

    public static WhitelistWebViewClient install(Context context, WebView webView, String lastUrl) {
        WhitelistWebViewClient client = new WhitelistWebViewClient(context, lastUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(client, "cc");
        webView.setWebViewClient(client);
        return client;
    }

    private String lastUrl;
    private Context context;

    private WhitelistWebViewClient(Context c, String url) {
        this.context = c;
        this.lastUrl = url;
    }

    /**
     * Both branches return true, so the WebView never loads a URL by itself: the client either
     * loads it or sends it out. The null check must come first because isWhitelisted calls
     * startsWith on the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && isWhitelisted(context, url)) {
                this.lastUrl = url;
                view.loadUrl(url);
                return true;
            }
            openExternally(url);
            return true;
    }

    private void openExternally(String url) {
        if (url == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the stored context may not be an Activity. If
        // no installed app handles the URL, the exception is swallowed and the tap does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no application available to handle this link
        }
    }

    /**
     * A URL passes when it begins with any entry in the resource array. The test is case-sensitive
     * and stops at the first match, and an empty array rejects every URL.
     */
    public static boolean isWhitelisted(Context context, String url) {
        boolean result = false;
        String[]whitelist = context.getResources().getStringArray(R.array.url_array_whitelist);
        for(String w: whitelist) {
            if (url.startsWith(w)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
