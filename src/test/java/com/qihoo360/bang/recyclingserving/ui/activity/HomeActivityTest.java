/*
 * Drives HomeActivity under Robolectric, with the Beta upgrade check replaced by a recorder, and
 * checks its two tabbed web pages. The helpers reach each page's web view through the pager
 * adapter and call its shadowed WebViewClient and WebChromeClient callbacks the way a real load
 * would. click and loadPage idle the main looper afterwards so posted work runs before the
 * asserts. The tests cover tab switching and lazy page creation, link routing, progress and error
 * overlays, the scan button and its result, the one-time upgrade check and back-key handling.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.adapter.HomeFragmentAdapter;
import com.qihoo360.bang.recyclingserving.ui.fragment.base.BaseFragment;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;
import com.tencent.bugly.beta.Beta;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The ShadowBeta config applies to every test in the class, so no real upgrade check runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.ShadowBeta.class)
public class HomeActivityTest {

    /** Records the upgrade checks asked of Bugly; the rest of the SDK runs as is. */
    @Implements(Beta.class)
    public static class ShadowBeta {
        /**
         * Static and shared by all tests, which is why setUp clears it; each entry joins the two
         * flags as manual,silent.
         */
        static final List<String> checks = new ArrayList<>();

        @Implementation
        protected static void checkUpgrade(boolean manual, boolean silent) {
            checks.add(manual + "," + silent);
        }
    }

    /**
     * Query parameter the activity adds to site links; the asserts expect it after ? or &
     * depending on whether the link already has a query.
     */
    private static final String MARK = "from_page=android_app_xxg";
    /**
     * Base of the site links fed to routing; the path after it decides how a link is handled.
     */
    private static final String SITE = "https://recycling.example/m/";

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() {
        ShadowBeta.checks.clear();
        // A fresh activity for each test, run through setup so page 0 has already requested its
        // first URL.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle so one test's web views and listeners are gone before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsSwitchPagesAndIconsAndEachPageLoadsWhenFirstShown() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int green = activity.getResources().getColor(R.color.colorGreen);
        // Page 0 starts on the option page, while page 1 has no web view until its tab is first
        // shown.
        assertTrue(url(0).endsWith("/m/hsXxgOption?" + MARK));
        assertNull(page(1));
        click(R.id.ll_me);
        // A tab tap switches the pager and swaps both tabs between the checked icon with green
        // text and the default icon with black text.
        assertEquals(1, pager.getCurrentItem());
        assertTab(R.id.iv_me, R.drawable.me_checked, R.id.tv_me, green);
        assertTab(R.id.iv_home, R.drawable.home_default, R.id.tv_home, Color.BLACK);
        assertTrue(url(1).endsWith("/m/hsXxgPersonalCenter?" + MARK));
        click(R.id.ll_home);
        assertEquals(0, pager.getCurrentItem());
        assertTab(R.id.iv_home, R.drawable.home_checked, R.id.tv_home, green);
        assertTab(R.id.iv_me, R.drawable.me_default, R.id.tv_me, Color.BLACK);
        // A page keeps where the user went in it across tab switches.
        route(SITE + "hsXxgPersonalCenter");
        click(R.id.ll_me);
        click(R.id.ll_home);
        assertEquals(SITE + "hsXxgPersonalCenter?" + MARK, url(0));
    }

    /** A page that inflates its layout in onCreateView, as BaseFragment's default mode does. */
    public static class DefaultModePage extends BaseFragment {
        /**
         * Counts initViews calls so the test can see it ran exactly once.
         */
        int inits;

        @Override
        protected int getLayoutId() {
            // Any existing layout works here; only the inflation path matters.
            return R.layout.layout_error;
        }

        @Override
        protected void initViews() {
            inits++;
        }
    }

    @Test
    public void defaultModePageShownAfterItsViewInflatesOnce() {
        DefaultModePage page = new DefaultModePage();
        // commitNow creates the fragment's view synchronously, before the visibility hint is set.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // View creation followed by becoming visible must trigger initViews only once between
        // them.
        assertEquals(1, page.inits);
    }

    @Test
    public void homeLinksLoadAccountPagesInPlaceOpenOthersAndLogin() {
        String login = SITE + "hsXxgLogin?dest_url=x";
        // A login link is taken over: it returns true, starts LoginActivityH5 and leaves page 0 on
        // its option page.
        assertTrue(route(login));
        assertEquals(LoginActivityH5.class.getName(), started().getComponent().getClassName());
        assertTrue(url(0).endsWith("/m/hsXxgOption?" + MARK));
        // The personal centre link loads in page 0 itself with the mark after ?, and opens no new
        // screen.
        assertTrue(route(SITE + "hsXxgPersonalCenter"));
        assertEquals(SITE + "hsXxgPersonalCenter?" + MARK, url(0));
        // getNextStartedActivity pops intents, so null means nothing started after the login
        // screen.
        assertNull(started());
        // Other site links open WebActivity; with an existing query the mark is joined by &, so
        // order?id=1 gains &from_page..., and a link that already carries the mark passes on
        // unchanged.
        route(SITE + "order?id=1");
        assertEquals(SITE + "order?id=1&" + MARK, startedUrl());
        route(SITE + "order?" + MARK);
        assertEquals(SITE + "order?" + MARK, startedUrl());
    }

    @Test
    public void loadEventsDriveOnlyTheirScreensOverlaysAndErrorTapReloads() {
        click(R.id.ll_me);
        // Each page sits inside its own WebViewWarpper, whose overlays the asserts read.
        WebViewWarpper home = (WebViewWarpper) page(0).getParent();
        WebViewWarpper me = (WebViewWarpper) page(1).getParent();
        WebChromeClient chrome = shadowOf(page(0)).getWebChromeClient();
        // Progress below 100 shows only the reporting page's bar, and 100 hides it.
        chrome.onProgressChanged(page(0), 10);
        assertEquals(VISIBLE, home.progressView.getVisibility());
        assertEquals(GONE, me.progressView.getVisibility());
        chrome.onProgressChanged(page(0), 100);
        assertEquals(GONE, home.progressView.getVisibility());
        // A main-frame load error, as the web view reports it.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(SITE) : true);
        // The proxy answers getUrl with the site URI and true for every other method, the
        // main-frame check included, so the error counts as a main-frame failure.
        shadowOf(page(0)).getWebViewClient().onReceivedError(page(0), request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        });
        assertEquals(VISIBLE, home.errorView.getVisibility());
        // A tap on the error overlay must reload the page exactly once.
        home.errorView.performClick();
        assertEquals(1, shadowOf(page(0)).getReloadInvocations());
        // The overlay is hidden by the next progress event, not by the reload call.
        chrome.onProgressChanged(page(0), 10);
        assertEquals(GONE, home.errorView.getVisibility());
        // Built from code, with no progress drawable set.
        assertNull(new WebViewWarpper(activity).progressView.getDrawable());
    }

    @Test
    public void loadedHomeShowsQrButtonAndScanReachesFirstPageEscaped() {
        View qr = activity.findViewById(R.id.ib_qr_code);
        // The QR button stays hidden until page 0 finishes loading.
        assertEquals(GONE, qr.getVisibility());
        loadPage(0);
        assertEquals(VISIBLE, qr.getVisibility());
        click(R.id.ll_me);
        String me = url(1);
        // Camera permission is granted first so the click can start the scanner for a result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.ib_qr_code);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ZxingScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanned("say \"hi\" 100%"));
        assertEquals("javascript:js4AppFnQrScannerSuccess(\"say \\\"hi\\\" 100\\u0025\")", url(0));
        // Page 1 keeps its URL, so no result script was sent to it.
        assertEquals(me, url(1));
    }

    @Test
    public void emptyScanResultToasts() {
        // An OK result whose text is empty must end in the retry toast.
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, scanned(""));
        assertEquals("扫描失败,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeCheckRunsOnFirstLoadStopOnly() {
        // checkUpgrade(false, false) is expected exactly once: the first finished load triggers it
        // and a later load does not.
        List<String> once = Collections.singletonList("false,false");
        assertTrue(ShadowBeta.checks.isEmpty());
        loadPage(0);
        assertEquals(once, ShadowBeta.checks);
        loadPage(0);
        assertEquals(once, ShadowBeta.checks);
    }

    @Test
    public void backIsConsumedOnLoadedHomeAndToastsWhileNotLoaded() {
        loadPage(0);
        // With the home page loaded, back is consumed and no toast is shown.
        assertTrue(pressBack());
        // A toast here would arm the exit, so stop before a second press.
        assertEquals(0, ShadowToast.shownToastCount());
        // A new load start clears the loaded state, so the next back press shows the
        // press-again-to-exit toast.
        shadowOf(page(0)).getWebViewClient().onPageStarted(page(0), url(0), null);
        assertTrue(pressBack());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private BangXwalkView page(int i) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Reaches the fragment's web view through the adapter's fragment array; it is null until
        // that fragment's view exists.
        return ((HomeFragmentAdapter) pager.getAdapter()).getFragments()[i].getXwalkView();
    }

    private String url(int i) {
        // The shadow's last loaded URL; javascript: calls count as loads, which the scan test
        // relies on.
        return shadowOf(page(i)).getLastLoadedUrl();
    }

    private boolean route(String url) {
        // Always asks page 0's client, so routing rules are checked on the home page.
        return shadowOf(page(0)).getWebViewClient().shouldOverrideUrlLoading(page(0), url);
    }

    private Intent started() {
        // Removes the intent it returns, so each started screen is seen only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String startedUrl() {
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("EXTRA_URL");
    }

    private void loadPage(int i) {
        WebViewClient client = shadowOf(page(i)).getWebViewClient();
        // Simulates a whole load, then idles so work posted from these callbacks runs before the
        // caller asserts.
        client.onPageStarted(page(i), url(i), null);
        client.onPageFinished(page(i), url(i));
        idle();
    }

    private boolean pressBack() {
        // Calls onKeyDown directly; the return value tells whether the activity consumed the key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Intent scanned(String text) {
        // Builds the extras the activity reads from a scan result: the text and a boolean set to
        // true.
        return new Intent().putExtra("zxingScannerActivityString", text)
                .putExtra("zxingScannerActivityBoolean", true);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so click effects posted to the main looper finish before the asserts.
        idle();
    }

    private void assertTab(int icon, int drawable, int text, int colour) {
        // Compares the resource id the icon was created from and the text's current colour.
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId());
        assertEquals(colour, ((TextView) activity.findViewById(text)).getCurrentTextColor());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
