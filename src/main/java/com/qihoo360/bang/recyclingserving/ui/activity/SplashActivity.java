/*
 * Routes a cold start either to the home screen or to the web login after a 1.5 s delay, using the
 * stored `KEY_LOGIN_SUCCESS` flag. A launcher start into an already running task just finishes, so
 * the existing screens come back. The delayed message is handled by a static handler holding the
 * activity through a soft reference.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.qihoo360.bang.recyclingserving.ui.activity.base.BaseActivity;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.utils.PrefsUtil;

import java.lang.ref.SoftReference;

/**
 * @Title: SplashActivity
 * @Description: 启动界面
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    private Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher intent that lands on a non-root instance means the app's task already exists.
        // Finishing returns the user to it instead of stacking a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_MAIN.equals(action) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                finish();
                return;
            }
        }

        splashHandler = new SplashHandler(this);
        // The 1500 ms delay is the splash display time before the next screen is chosen.
        splashHandler.sendEmptyMessageDelayed(SplashHandler.MESSAGE_SHOW_NEXT_UI, 1500);
    }

    private void openHome() {
        HomeActivity.start(this);
    }


    private void openLogin() {
        LoginActivityH5.launch(this);
    }


    public static class SplashHandler extends Handler {

        /**
         * The only message id this handler acts on; other `what` values are ignored.
         */
        static final int MESSAGE_SHOW_NEXT_UI = 1;

        /**
         * The soft reference lets the activity be collected during the delay; if it is, the
         * message does nothing and no screen is opened.
         */
        private SoftReference<SplashActivity> activityRef;

        SplashHandler(@NonNull SplashActivity activity) {
            activityRef = new SoftReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MESSAGE_SHOW_NEXT_UI) {
                SplashActivity splashActivity = activityRef.get();
                if (splashActivity == null)
                    return;

                // Defaults to false, so a missing preference routes to login.
                boolean loginSuccess = PrefsUtil.getBoolean(splashActivity, "KEY_LOGIN_SUCCESS", false);
                Logger.logInfo(TAG, "onCreate loginSuccess ---> " + loginSuccess);
                if (loginSuccess) {
                    splashActivity.openHome();
                } else {
                    splashActivity.openLogin();
                }
                // The splash finishes after either route. The login route has already cleared the
                // task through `launch`'s flags.
                splashActivity.finish();
            }
        }
    }
}
