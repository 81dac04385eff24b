/*
 * Empty WebChromeClient subclass that keeps all the platform's default behaviour.
 */
package com.midaBex.slata777.webview.common;

import android.webkit.WebChromeClient;

public class CommonWebChromeClient extends WebChromeClient {
}
