/*
 * Test activity that shows a SimpleWebPage as its whole content and loads the fixed example URL
 * into the page's web view.
 */
package com.midaBex.slata777.webview;

import android.app.Activity;
import android.os.Bundle;

import com.midaBex.slata777.webview.views.SimpleWebPage;

public class ExampleActivity extends Activity {
    public static final String URL = "https://example.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleWebPage page = new SimpleWebPage(this);
        setContentView(page);
        page.getWebView().loadUrl(URL);
    }
}
