/*
 * Application class whose onCreate configures modules once per process: Bugly upgrade settings,
 * the activity tracker, the network-state receiver, the b calls and the feedback SDK, in that
 * order. The static exitApp does the opposite. It unregisters the receiver, clears caches of any
 * HomeActivity still on ActivityStack, finishes every tracked activity and ends the process.
 */
package com.qihoo360.bang.recyclingserving;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.b.a.b;
import com.qihoo360.bang.recyclingserving.common.ActivityStack;
import com.qihoo360.bang.recyclingserving.receiver.NetworkStateReceiver;
import com.qihoo360.bang.recyclingserving.utils.activity.ActivityTracker;
import com.qihoo360.bang.recyclingserving.ui.activity.HomeActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

public class BangApplication extends Application {

    private final static String TAG = "BangApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        //Bugly
        initBugly();
        initActivityTracker();
        // 管理网络状态
        initNetworkStateReceiver();
        //友盟
        initUmeng();
        //阿里百川
        initFeedback();
    }

    /**=================================== Initial the Modules Configure Start===================================*/

    private void initBugly() {
        //设置首次检查升级的延迟时间,单位毫秒
        Beta.initDelay = 1*1000;
        //禁止默认的检查动作
        Beta.autoCheckUpgrade = false;
        //禁止热更新功能
        Beta.enableHotfix = false;
        //配置需要进行检查升级的Activit；
        Beta.canShowUpgradeActs.add(HomeActivity.class);
        // The first upgrade check is delayed 1*1000 = 1000 ms, automatic checks are off, and only
        // HomeActivity may show upgrades. These Beta fields are set before Bugly.init is called.
        Bugly.setIsDevelopmentDevice(this, false);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initFeedback() {
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
    }

    private void initUmeng() {
        b.a(false);
        b.a(this,b.a_2.E_UM_NORMAL);
    }


    private void initNetworkStateReceiver() {
        //管理网络状态
        NetworkStateReceiver.getInstance().register(this);
    }

    private void initActivityTracker() {
        ActivityTracker.init(this);
    }


    /**
     * 彻底的退出应用,清空缓存,注销网络监听广播
     *
     * @param context Context
     */
    public static void exitApp(Context context) {
        NetworkStateReceiver.getInstance().unregister(context);

        // Only activities whose class is exactly HomeActivity get their caches cleared; subclasses
        // fail the == test. This walk must come before finishAll, which empties the list.
        ArrayList<Activity> activities=ActivityStack.getInstance().getActivities();
        for (Activity activity:activities){
            if (activity.getClass()== HomeActivity.class){
                ((HomeActivity) activity).clearWebViewCaches();
            }
        }

        ActivityStack.getInstance().finishAll();
        // Ends the whole process with status 0 right after the finish requests are issued.
        System.exit(0);
    }

}
