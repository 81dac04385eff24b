/*
 * Only on Android API 21 and 22, and at most once per process, adds the system WebView package's
 * APK to the given context's asset paths. It finds that package's name through a framework string
 * resource. Any failure along the way is printed and then ignored.
 */
package com.midaBex.slata777.webview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

public class WebViewResourceHelper {
    private static boolean sAdded = false;

    public static synchronized void addChromeResourceIfNeeded(Context context) {
        if (sAdded || Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT > 22) {
            return;
        }
        // The flag is set before the attempt, so a failed attempt is not retried on later calls.
        sAdded = true;
        try {
            Resources res = Resources.getSystem();
            String packageName = res.getString(res.getIdentifier("config_webViewPackageName", "string", "android"));
            String sourceDir = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.sourceDir;
            // addAssetPath is not public API, so it is reached through reflection.
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(context.getAssets(), sourceDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
