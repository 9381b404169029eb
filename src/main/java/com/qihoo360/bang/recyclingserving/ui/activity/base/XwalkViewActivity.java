/*
 * Base for screens that host a Crosswalk web view. After the base class binds the views, onCreate
 * creates an XWalkActivityDelegate, whose callbacks lead to onXWalkInitFailure or the subclass's
 * onXWalkReady, and registers with EventBus. Lifecycle methods forward to the view and the
 * delegate: timers and rendering resume on each resume and pause on pause, except for the pause
 * that follows finish. initViews attaches a resource client built from the concrete class name,
 * and status events carrying that same name toggle the wrapper's progress and error views.
 */
package com.qihoo360.bang.recyclingserving.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.bean.bus.ChangeWebViewWarpperStatuViewVisibilityEvent;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.webclient.BangResourceClient;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xwalk.core.XWalkActivityDelegate;
import org.xwalk.core.XWalkView;

/**
 * bind xwalk view.
 */
public abstract class XwalkViewActivity extends BaseActivity {

    private final static String TAG = "XwalkViewActivity";

    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;
    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    private BangResourceClient resourceClient;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the views are already bound; onResume and isXWalkReady
        // depend on the delegate created here.
        initDelegate();
        // Registered here and unregistered in onDestroy; onChangeProgressVisibility is the
        // subscriber.
        EventBus.getDefault().register(this);

    }

    private XWalkActivityDelegate xwalkDelegate;

    private void initDelegate() {
        Runnable failure = new Runnable() {
            @Override
            public void run() {
                XwalkViewActivity.this.onXWalkInitFailure();
            }
        };
        Runnable completed = new Runnable() {
            @Override
            public void run() {
                XwalkViewActivity.this.onXWalkReady();
            }
        };
        // the delegate runs "failure" if Crosswalk cannot start and "completed" once it is ready
        xwalkDelegate = new XWalkActivityDelegate(this, failure, completed);
    }

    protected void onXWalkInitFailure() {
        String notifyMsg = "发生未知错误,请重启App!";
        Toast.makeText(this, notifyMsg, Toast.LENGTH_SHORT).show();
        // As well as warning the user, the failure is reported to Bugly as a caught exception.
        CrashReport.postCatchedException(new RuntimeException(notifyMsg));
    }


    /**
     * Valid only after onCreate has created the delegate; an earlier call finds the field null.
     */
    public boolean isXWalkReady() {
        return xwalkDelegate.isXWalkReady();
    }


    /**
     * Reached only through the delegate's completed runnable; subclasses implement what happens
     * once Crosswalk is usable.
     */
    protected abstract void onXWalkReady();

    @Override
    protected void initViews() {
        super.initViews();
        // The client comes from the overridable factory and is kept, so getResourceClient returns
        // this same instance.
        resourceClient = createResourceClient();
        mXwalkView.setResourceClient(resourceClient);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Tapping the error view reloads the page and ignores the cache.
        mWebViewWarpper.setOnErrorViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*** 加载失败,点击重新加载.****/
                mXwalkView.reload(XWalkView.RELOAD_IGNORE_CACHE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        xwalkDelegate.onResume();
        // A hardware layer is used while the view is visible and dropped again in onPause.
        mXwalkView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//gpu 渲染
        mXwalkView.resumeTimers();
        mXwalkView.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mXwalkView.setLayerType(View.LAYER_TYPE_NONE, null);
        // For the pause that follows finish, the timers and the view are left running and the flag
        // is cleared.
        if (!finishing) {
            mXwalkView.pauseTimers();
            mXwalkView.onHide();
        } else {
            finishing = false;
        }
    }

    /**
     * Set by finish and consumed by the next onPause.
     */
    private boolean finishing;

    @Override
    public void finish() {
        super.finish();
        finishing = true;
        // Uses no enter animation and slides the closing screen out to the right.
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Must come before super.onDestroy, whose unbind sets mXwalkView to null.
        mXwalkView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected BangResourceClient createResourceClient() {
        // Passes the concrete class name, the same value that onChangeProgressVisibility matches
        // event names against.
        return new BangResourceClient(mXwalkView, getClass().getName());
    }

    protected BangResourceClient getResourceClient() {
        return resourceClient;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProgressVisibility(ChangeWebViewWarpperStatuViewVisibilityEvent event) {
        String eventName = event.getName();
        // Only events addressed to this concrete class are handled. LAYOUT_PROGRESS sets the
        // progress view, LAYOUT_ERROR the error view, and any other type or a null name is ignored.
        if (eventName != null && getClass().getName().equals(eventName)) {
            Logger.logInfo(TAG, "onChangeProgressVisibility event = " + event.toString());
            if (ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_PROGRESS == event.getType()) {
                mWebViewWarpper.setProgressVisibility(event.getVisibility());
            } else if (ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_ERROR == event.getType()) {
                mWebViewWarpper.setErrorViewVisibility(event.getVisibility());
            }
        }
    }
}
