/*
 * Runs the app's start path under Robolectric: the application's onCreate setup, SplashActivity
 * started from the launcher intent, and the screen it opens after its delay. launch() is shared by
 * the tests, and each test first sets up its own state, either a stored login flag or a task that
 * already has a root. Each then checks which activity comes next, or that none does.
 */
package com.qihoo360.bang.recyclingserving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.qihoo360.bang.recyclingserving.common.ActivityStack;
import com.qihoo360.bang.recyclingserving.receiver.NetworkStateReceiver;
import com.qihoo360.bang.recyclingserving.ui.activity.HomeActivity;
import com.qihoo360.bang.recyclingserving.ui.activity.LoginActivityH5;
import com.qihoo360.bang.recyclingserving.ui.activity.SplashActivity;
import com.qihoo360.bang.recyclingserving.utils.PrefsUtil;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start as a phone runs it: the application, then the launcher's SplashActivity and the
 * screen it opens. Also the README's start command, so it prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Uses the package manager's launch intent, so the test starts the same activity the manifest
     * declares for the launcher.
     */
    private static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent.addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the launcher's activity, lets the splash delay pass and returns the next screen. */
    private static Intent launch() {
        // setup runs create, start, resume and visible, so by the next line the splash has
        // scheduled its delayed start.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        System.out.println("screen: " + splash.get().getClass().getSimpleName());
        assertFalse(splash.get().isFinishing());
        // Advances the main looper clock by 1500 ms, which must cover the splash delay for the
        // asserts below to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.get().isFinishing());
        // Pops the most recent intent the splash started; a null would fail on the next line.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("screen: " + next.getComponent().getShortClassName());
        splash.destroy();
        return next;
    }

    @Test
    public void newInstallStartsAppAndOpensH5Login() {
        BangApplication app = (BangApplication) RuntimeEnvironment.getApplication();
        // These read state that the application's onCreate set before any test code ran, showing
        // the SDKs were configured at start.
        assertFalse(Beta.autoCheckUpgrade);
        assertTrue(Beta.canShowUpgradeActs.contains(HomeActivity.class));
        assertSame(app, FeedbackAPI.application);
        // The connectivity receiver must be registered on the application itself.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        List<String> heard = new ArrayList<>();
        // The observer records what it hears in order: the first broadcast goes out with
        // Robolectric's default active network, the second after it is set to null.
        NetworkStateReceiver.NetworkStateObserver observer = new NetworkStateReceiver.NetworkStateObserver() {
            public void onConnected(NetworkInfo networkInfo) { heard.add("connected"); }
            public void onDisconnected() { heard.add("disconnected"); }
        };
        NetworkStateReceiver.getInstance().addObserver(observer);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, so it must be idled before the network
        // is changed.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Removed before asserting, so a failing assert still leaves no observer on the singleton.
        NetworkStateReceiver.getInstance().removeObserver(observer);
        assertEquals(Arrays.asList("connected", "disconnected"), heard);

        // This test stores no login flag, so the splash goes to the login page.
        Intent next = launch();
        assertEquals(LoginActivityH5.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginActivityH5> login = Robolectric.buildActivity(LoginActivityH5.class, next).setup();
        // The login web view is read through Robolectric's WebView shadow to get the URL it
        // loaded.
        String url = shadowOf((android.webkit.WebView) login.get().findViewById(R.id.xwalk_view)).getLastLoadedUrl();
        System.out.println("page: " + url);
        assertTrue(url.contains("hsXxgLogin"));
        // ActivityStack must treat the new screen as current and drop it once destroyed.
        assertSame(login.get(), ActivityStack.getInstance().getCurrentActivity());
        assertTrue(ActivityStack.getInstance().getActivities().contains(login.get()));
        login.destroy();
        assertFalse(ActivityStack.getInstance().getActivities().contains(login.get()));
    }

    @Test
    public void storedLoginOpensHome() {
        // A true flag under this key makes the splash choose the home screen instead of login.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "KEY_LOGIN_SUCCESS", true);
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launcherStartOverRunningTaskOnlyFinishesSplash() {
        // A plain activity is started first so the task already has a root.
        Activity root = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent());
        // Set before setup so the splash sees it is not the task root during onCreate.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        // The splash finishes during setup itself, without waiting for its delay.
        assertTrue(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Even after the delay passes, no next screen is started.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        root.finish();
    }
}
