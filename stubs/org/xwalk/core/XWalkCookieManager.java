package org.xwalk.core;

import android.webkit.CookieManager;

/**
 * Stand-in for Crosswalk's cookie manager (org.xwalk.core, not served by any registry), handing on
 * to the WebView's CookieManager.
 */
public class XWalkCookieManager {

    private final CookieManager cookieManager = CookieManager.getInstance();

    public void removeAllCookie() {
        cookieManager.removeAllCookies(null);
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public void flushCookieStore() {
        cookieManager.flush();
    }

    public void removeExpiredCookie() {
        cookieManager.removeExpiredCookie();
    }
}
