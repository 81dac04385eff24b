/*
 * Empty WebViewClient subclass that keeps all the platform's default behaviour.
 */
package com.midaBex.slata777.webview.common;

import android.webkit.WebViewClient;

public class CommonWebViewClient extends WebViewClient {
}
