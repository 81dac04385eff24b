/*
 * Hosts a full-size, transparent web view inside a layout and sets it up for script-heavy pages.
 * The layout itself gets the application context, but the caller's context is kept for the web
 * view, the package lookup and the script bridge. When that context is an Activity, page scripts
 * can ask the bridge for app info or to close the screen. Replies go back to the page as
 * "javascript:" URLs queued through a Handler, which loads them on the thread that built this
 * view.
 */
package com.midaBex.slata777.webview.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.midaBex.slata777.webview.common.CommonWebChromeClient;
import com.midaBex.slata777.webview.common.CommonWebViewClient;

public class SimpleWebPage extends RelativeLayout {
    /**
     * Caller's own context, which may be an Activity; the bridge methods depend on it being one.
     */
    private Context mUserContext;
    private SimpleWebView mWebView;

    private final int jsFunctionWhat = 1;

    public SimpleWebPage(Context context) {
        super(context.getApplicationContext());
        mUserContext = context;
        init();
    }

    public SimpleWebPage(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        mUserContext = context;
        init();
    }

    public void init() {
        // Remote debugging of page contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (mUserContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView = new SimpleWebView(mUserContext);
        // The background is cleared in three ways so that the parent shows through until the page
        // paints.
        mWebView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        this.addView(mWebView, lp);
        //WebView
        mWebView.setWebViewClient(new CommonWebViewClient());
        mWebView.setWebChromeClient(new CommonWebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // Uses the user agent cached by the view, so every page gets the first string read in the
        // process.
        webSettings.setUserAgentString(mWebView.getUserAgentEx());

        // Compatibility mode lets some insecure subresources load on secure pages instead of
        // blocking them all.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        // The bridge is added only for an Activity context, since closing the page casts the
        // context to Activity.
        if (mUserContext instanceof Activity) {
            mWebView.addJavascriptInterface(appToJsObject, "AndroidJS");
            mWebView.addJavascriptInterface(appToJsObject, "AndroidJS");
        }
    }

    /**
     * Exposed to page scripts as the global object AndroidJS.
     */
    public Object appToJsObject = new Object() {
        @JavascriptInterface
        public void GetAppInfo() {
            String jsonStr = getAppInfo();
            // The info text is placed inside a single-quoted script string and passed to the
            // page's backInfo function.
            doJsFun("backInfo('" + jsonStr + "')");
        }

        @JavascriptInterface
        public void CloseWebView() {
            // The cast holds because this object is registered only when the context is an
            // Activity.
            Activity act = (Activity) mUserContext;
            act.finish();
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };

    /**
     * Script bridge calls arrive off the view's thread, so the call is queued rather than loaded
     * directly.
     */
    public void doJsFun(String fun) {
        Message msg = new Message();
        msg.what = jsFunctionWhat;
        Bundle data = new Bundle();
        data.putString("url", fun);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Created during construction, so it handles messages on the looper of the thread that builds
     * this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case jsFunctionWhat: {
                    mWebView.loadUrl("javascript:" + msg.getData().getString("url"));
                    break;
                }
            }
        }
    };

    /**
     * Returns two labelled lines holding the version name and package name, or an empty string if
     * the lookup throws.
     */
    public String getAppInfo() {
        String version = "";
        try {
            PackageManager pm = mUserContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mUserContext.getPackageName(), 0);
            version += "版本号：" + pi.versionName + "\n";
            version += "包名：" + pi.packageName + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
