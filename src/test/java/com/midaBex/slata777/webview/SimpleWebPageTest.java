/*
 * Robolectric tests that build ExampleActivity and take its SimpleWebPage and SimpleWebView from
 * the content view. They check the settings, clients, loaded URLs, user agent and AndroidJS
 * bridge. Bridge calls and doJsFun only show their effect once the main looper is idled, which
 * callJs does after invoking a bridge method by name.
 */
package com.midaBex.slata777.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.midaBex.slata777.webview.common.CommonWebChromeClient;
import com.midaBex.slata777.webview.common.CommonWebViewClient;
import com.midaBex.slata777.webview.views.SimpleWebPage;
import com.midaBex.slata777.webview.views.SimpleWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebPageTest {

    private final Activity mActivity = Robolectric.setupActivity(ExampleActivity.class);
    /**
     * setContentView placed the page as the first child of the content frame.
     */
    private final SimpleWebPage mPage = (SimpleWebPage) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    private final SimpleWebView mWebView = (SimpleWebView) mPage.getWebView();

    /**
     * Invokes a no-argument bridge method by reflection, runs pending main-looper tasks, and
     * returns the last URL loaded.
     */
    private String callJs(String name) throws Exception {
        Object bridge = shadowOf(mWebView).getJavascriptInterface("AndroidJS");
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    @Test
    public void activityShowsPageWithConfiguredWebView() {
        assertEquals(ExampleActivity.URL, shadowOf(mWebView).getLastLoadedUrl());
        assertTrue(mWebView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(mWebView).getWebViewClient() instanceof CommonWebViewClient);
        assertTrue(shadowOf(mWebView).getWebChromeClient() instanceof CommonWebChromeClient);
        // At this point getUserAgentEx reports the same string that the settings hold.
        assertEquals(mWebView.getSettings().getUserAgentString(), mWebView.getUserAgentEx());
    }

    @Test
    public void webViewBuildsFromEachConstructorAndKeepsUserAgent() {
        SimpleWebView[] views = {new SimpleWebView(mActivity), new SimpleWebView(mActivity, null),
                new SimpleWebView(mActivity, null, 0)};
        for (SimpleWebView view : views) {
            // Changing the settings string must not change getUserAgentEx, which stays equal to
            // the activity view's value for each constructor.
            view.getSettings().setUserAgentString("other");
            view.loadUrl(ExampleActivity.URL);
            assertEquals(ExampleActivity.URL, shadowOf(view).getLastLoadedUrl());
            assertEquals(mWebView.getUserAgentEx(), view.getUserAgentEx());
        }
    }

    @Test
    public void webViewOnLollipopSurvivesMissingWebViewResources() {
        int sdk = Build.VERSION.SDK_INT;
        // Construction while SDK_INT reads 22 must not throw, and the finally block restores the
        // runner's value for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            new SimpleWebView(mActivity);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void jsCallsAndAppInfoReachPageThroughMainLooper() throws Exception {
        mPage.doJsFun("fn(1)");
        // doJsFun posts the load, so the last URL does not change until the looper runs.
        assertEquals(ExampleActivity.URL, shadowOf(mWebView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:fn(1)", shadowOf(mWebView).getLastLoadedUrl());

        String packageName = mActivity.getPackageName();
        // Setting versionName to 1.2 makes GetAppInfo send backInfo with that version and the
        // package name, each followed by a newline.
        shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.2";
        assertEquals("javascript:backInfo('版本号：1.2\n包名：" + packageName + "\n')", callJs("GetAppInfo"));

        // With the package removed, the info lookup fails and getAppInfo falls back to an empty
        // string.
        shadowOf(mActivity.getPackageManager()).removePackage(packageName);
        assertEquals("", mPage.getAppInfo());
    }

    @Test
    public void closeWebViewFinishesInLandscape() throws Exception {
        // CloseWebView both finishes the activity and requests landscape orientation.
        callJs("CloseWebView");
        assertTrue(mActivity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
    }

    @Test
    public void pageOnApplicationHasNoBridge() {
        // A page built on the Application context registers no AndroidJS bridge but still loads
        // URLs.
        SimpleWebPage page = new SimpleWebPage(RuntimeEnvironment.getApplication());
        page.getWebView().loadUrl(ExampleActivity.URL);
        assertNull(shadowOf(page.getWebView()).getJavascriptInterface("AndroidJS"));
        assertEquals(ExampleActivity.URL, shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
