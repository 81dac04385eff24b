/*
 * Web view that runs a resource helper with its context whenever it is built through its two- or
 * three-argument constructors. It caches the first user-agent string read from any instance in a
 * static field that all instances share.
 */
package com.midaBex.slata777.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.midaBex.slata777.webview.utils.WebViewResourceHelper;

public class SimpleWebView extends WebView {

    public SimpleWebView(Context context) {
        this(context, null);
    }

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewResourceHelper.addChromeResourceIfNeeded(context);
    }

    public SimpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewResourceHelper.addChromeResourceIfNeeded(context);
    }

    private static String sUserAgent;
    /**
     * Lazily reads the settings' user agent once; later instances return that first value even if
     * their own settings differ.
     */
    public String getUserAgentEx() {
        if(null == sUserAgent) {
            sUserAgent = getSettings().getUserAgentString();
        }
        return sUserAgent;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
}
