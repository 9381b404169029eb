/*
 * Hosts the web login page in an XWalk view and turns a login-success event into the persisted
 * logged-in state. `launch` clears the stored flag and starts this screen in a fresh task.
 * `onXWalkReady` wipes cookies and loads the login URL. The `LoginSuccess` event flushes cookies,
 * sets `KEY_LOGIN_SUCCESS` (which `SplashActivity` reads on the next start) and opens the home
 * screen. The back key needs a second press within 1.5 s to exit the app.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.BangApplication;
import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.bean.bus.LoginSuccess;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.utils.PrefsUtil;
import com.qihoo360.bang.recyclingserving.ui.activity.base.XwalkViewActivity;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.webclient.BangResourceClient;
import com.qihoo360.bang.recyclingserving.widget.webclient.LoginResourceClient;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xwalk.core.XWalkCookieManager;

/**
 * @Title: LoginActivityH5
 * @Description: 登陆界面
 */
public class LoginActivityH5 extends XwalkViewActivity {
    private static final String TAG = "LoginActivityH5";

    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;
    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    private long lastBackPressTime; // 上一次按键的时间

    public static void launch(@NonNull Context context) {
        // 设置登录状态为false
        PrefsUtil.putBoolean(context, "KEY_LOGIN_SUCCESS", false);

        Intent intent = new Intent(context, LoginActivityH5.class);
        // `CLEAR_TASK` together with `NEW_TASK` removes every activity of the existing task, so
        // login becomes the only screen whatever called `launch`.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        setTranslucentStatus();
    }

    @Override
    protected void initParams() {
        super.initParams();
        setContentView(R.layout.activity_login_h5);
    }

    @Override
    protected void onXWalkReady() {
        // Removing all cookies before loading the page keeps an earlier session from carrying into
        // the new login.
        new XWalkCookieManager().removeAllCookie();

        setStatusBarColor(getResources().getColor(R.color.colorGreen));

        mXwalkView.loadUrl("https://service.example/m/hsXxgLogin?from_page=android_app_xxg");

        // Reports progress 0 to the resource client right after the load starts, so the client
        // begins from its zero-progress state for this page.
        getResourceClient().onProgressChanged(mXwalkView, 0);
    }

    @Override
    protected BangResourceClient createResourceClient() {
        return new LoginResourceClient(mXwalkView, this.getClass().getName());
    }

    /**
     * An EventBus subscriber delivered on the main thread, so the preference write and the
     * activity switch happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccess loginSuccess) {

        XWalkCookieManager cookieManager = new XWalkCookieManager();
        // The cookie is read only to log whether one exists; the value itself is not used.
        String cookie = cookieManager.getCookie("https://service.example/m/hsXxgLogin?from_page=android_app_xxg");
        Logger.logInfo(TAG, "cookie present ---> " + (cookie != null));
        // Flushes the cookie store before leaving, so the session cookies set by the login page
        // persist for later web screens.
        cookieManager.flushCookieStore();

        // 设置已经登录状态
        PrefsUtil.putBoolean(this, "KEY_LOGIN_SUCCESS", true);

        openHome();
    }

    /**
     * 进入首页并关闭登录页.
     */
    private void openHome() {
        HomeActivity.start(this);

        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the page has history, every key is consumed and nothing else happens, so the exit
        // logic below is reached only once the page cannot go back.
        if (mXwalkView.canGoBack()) {
            return true;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();//当前系统时间
            // With a first press at time t, a second press at t+1000 exits, while a press at
            // t+2000 shows the toast again and restarts the 1.5 s window.
            boolean isExit = currentTime - lastBackPressTime < 1500;//两次点击返回键间隔小于1.5秒
            if (isExit) {
                BangApplication.exitApp(this);//调用Application的退出方法
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
