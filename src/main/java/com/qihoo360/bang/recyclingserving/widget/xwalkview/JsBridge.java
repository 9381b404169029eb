/*
 * Exposes three methods to page scripts through @JavascriptInterface. scan and feedback act on
 * whatever activity ActivityStack reports as current when their posted work runs, choosing the
 * call by the activity's type, while loginSuccess only posts an event.
 */
package com.qihoo360.bang.recyclingserving.widget.xwalkview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.qihoo360.bang.recyclingserving.bean.bus.LoginSuccess;
import com.qihoo360.bang.recyclingserving.common.ActivityStack;
import com.qihoo360.bang.recyclingserving.ui.activity.WebActivity;
import com.qihoo360.bang.recyclingserving.ui.activity.base.BaseActivity;
import com.qihoo360.bang.recyclingserving.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面调用App的接口, 页面中以 window.JsBridge.xxx() 调用. 页面的调用不在主线程, 转到主线程执行
 */
public class JsBridge {

    private static final String TAG = "JsBridge";

    /**
     * Package-private so BangXwalkView registers the bridge under this name.
     */
    static final String NAME = "JsBridge";

    /**
     * Bound to the main looper no matter which thread creates the bridge.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 登录成功
     */
    @JavascriptInterface
    public void loginSuccess() {
        Logger.logInfo(TAG, "loginSuccess");
        // 订阅者为ThreadMode.MAIN, EventBus在主线程交给它
        EventBus.getDefault().post(new LoginSuccess());
    }

    /**
     * 扫描二维码
     *
     * @param webNeed 扫描结果是否交给页面处理
     */
    @JavascriptInterface
    public void scan(final boolean webNeed) {
        // The flag is captured now, but the activity is looked up only when the runnable runs, so
        // a screen change in between is taken into account.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                // Checked first, so a WebActivity only receives the flag and the else means it
                // never also gets requestScanPermission here; any other activity, or none, is
                // ignored.
                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).setWebNeed(webNeed);
                } else if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).requestScanPermission();
                }
            }
        });
    }

    /**
     * 意见反馈
     */
    @JavascriptInterface
    public void feedback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                // A null current activity fails instanceof, so the call is dropped.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).requestFeedbackPermission();
                }
            }
        });
    }
}
