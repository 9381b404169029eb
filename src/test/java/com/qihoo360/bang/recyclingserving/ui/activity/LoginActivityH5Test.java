/*
 * Robolectric tests of the H5 login screen. setUp plants a cookie, builds the activity and idles
 * it, then keeps its WebView and that view's shadow, so each test can read what the page loaded
 * and which client and JavaScript bridge were installed. One test follows a login through URL
 * filtering, the bridge's success callback and the jump to HomeActivity. The other checks that a
 * single back press only warns. tearDown destroys the controller, so every test starts from a
 * fresh activity.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.utils.PrefsUtil;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityH5Test {

    private static final String LOGIN_URL = "https://service.example/m/hsXxgLogin?from_page=android_app_xxg";

    private ActivityController<LoginActivityH5> controller;
    private LoginActivityH5 activity;
    private WebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void setUp() {
        // The cookie is set before the activity exists, so the first test's null check shows that
        // starting the screen removed it.
        CookieManager.getInstance().setCookie(LOGIN_URL, "old=1");
        controller = Robolectric.buildActivity(LoginActivityH5.class).setup();
        // Idling runs whatever the activity posted to the main looper during setup, such as the
        // first page load, before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        webView = activity.findViewById(R.id.xwalk_view);
        shadowWebView = shadowOf(webView);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void loadsOnlyLoginPagesAndLoginSuccessOpensHome() {
        assertNull(CookieManager.getInstance().getCookie(LOGIN_URL));
        assertEquals(LOGIN_URL, shadowWebView.getLastLoadedUrl());
        WebViewWarpper warpper = activity.findViewById(R.id.web_view_warpper);
        assertEquals(View.VISIBLE, warpper.progressView.getVisibility());

        // A URL on a foreign host returns true, so the navigation is swallowed and the last loaded
        // URL is still the login page.
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page"));
        assertEquals(LOGIN_URL, shadowWebView.getLastLoadedUrl());
        // A login path on another host is reloaded with from_page appended to its existing query,
        // so step=2 becomes step=2&from_page=android_app_xxg.
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://recycling.example/m/hsXxgLogin?step=2");
        assertEquals("https://recycling.example/m/hsXxgLogin?step=2&from_page=android_app_xxg", shadowWebView.getLastLoadedUrl());

        ((JsBridge) shadowWebView.getJavascriptInterface("JsBridge")).loginSuccess();
        // Idling runs anything loginSuccess posted to the main looper before the saved flag and
        // the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtil.getBoolean(activity, "KEY_LOGIN_SUCCESS", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstBackPressOnlyToasts() {
        // A second press within 1.5 s would end the JVM through BangApplication.exitApp.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first press must show the exit hint and leave the screen open; the test makes no
        // second press.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
