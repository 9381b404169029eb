/*
 * Base for fragments that show one web page in a bound XWalkView inside a WebViewWarpper. After
 * the views are bound, initViews installs the resource and UI clients the subclass creates,
 * initListeners makes the error view reload the page, and the attachRootView override calls
 * loadContent on its first call that finds the view bound. The fragment is registered on the
 * default EventBus from onCreate to onDestroy and shows or hides the wrapper's progress and error
 * views for events tagged with its class name. Lifecycle callbacks pause, resume and destroy the
 * web view when it exists.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.bean.bus.ChangeWebViewWarpperStatuViewVisibilityEvent;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.uiclient.XwalkUiClient;
import com.qihoo360.bang.recyclingserving.widget.webclient.BangResourceClient;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * XwalkView相关的Fragment基类
 */
public abstract class XwalkViewFragment extends BaseFragment {

    private static final String TAG = "XwalkViewFragment";

    /**
     * Package-private, so subclasses in other packages cannot see it and keep their own field
     * bound to the same id; this class's methods use this one.
     */
    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;

    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private boolean contentLoaded;

    @Override
    protected void attachRootView(@Nullable Bundle savedInstanceState) {
        // Super must run first: in delay mode it inflates and binds the views and installs the
        // clients through initViews, so the page starts loading with them in place.
        super.attachRootView(savedInstanceState);
        // Loads once, on the first call that finds the views bound, so later visibility changes
        // keep the page and the user's navigation in it.
        if (!contentLoaded && mXwalkView != null) {
            contentLoaded = true;
            loadContent();
        }
    }

    /**
     * 子类实现，在附加根布局后加载页面内容
     */
    protected abstract void loadContent();

    @Override
    protected void initViews() {
        super.initViews();
        // The clients are created here rather than earlier because their factories need the bound
        // mXwalkView.
        mXwalkView.setResourceClient(createResourceClient());
        mXwalkView.setUIClient(createUIClient());
    }

    /**
     * 创建XwalkView使用的UIClient
     */
    protected XWalkUIClient createUIClient() {
        return new XwalkUiClient(mXwalkView);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Tapping the error view retries the page, bypassing the cache.
        mWebViewWarpper.setOnErrorViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(v);
            }
        });
    }

    protected void reload(View v) {
        mXwalkView.reload(XWalkView.RELOAD_IGNORE_CACHE);
    }

    /**
     * The class name passed here is the same tag that onChangeProgressVisibility matches events
     * against.
     */
    protected BangResourceClient createResourceClient() {
        return new BangResourceClient(mXwalkView, getClass().getName());
    }

    /**
     * False before the views are bound and after they are cleared.
     */
    public boolean isLoadFinished() {
        return mXwalkView != null && mXwalkView.isLoadFinished();
    }

    public BangXwalkView getXwalkView() {
        return mXwalkView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until delay mode has inflated the layout, or after unbind, so the lifecycle calls
        // are skipped then.
        if (mXwalkView != null) {
            mXwalkView.resumeTimers();
            mXwalkView.onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mXwalkView != null) {
            mXwalkView.pauseTimers();
            mXwalkView.onHide();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy clears the bound fields; in the reverse
        // order the field would already be null here.
        if (mXwalkView != null) {
            mXwalkView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加载指定url，url为空时不加载
     *
     * @param url
     */
    public final void loadUrl(String url) {
        // Before delay mode has inflated the views this returns without loading, so a call made
        // that early is lost, not queued.
        if (mXwalkView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mXwalkView.loadUrl(url);
    }


    /**
     * EventBus的事件处理方法
     *
     * @param event 改变WebView进度条布局的Visibility
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProgressVisibility(ChangeWebViewWarpperStatuViewVisibilityEvent event) {
        String className = event.getName();
        // Matching on the exact runtime class name means every registered instance of the same
        // class reacts, while subclasses do not receive events tagged with their parent's name.
        if (className != null && getClass().getName().equals(className)) {
            Logger.logInfo(TAG, "onChangeProgressVisibility event = " + event.toString());
            // Any type other than LAYOUT_PROGRESS or LAYOUT_ERROR is ignored.
            if (ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_PROGRESS == event.getType()) {
                //修改ProgressView的Visibility属性
                mWebViewWarpper.setProgressVisibility(event.getVisibility());
            } else if (ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_ERROR == event.getType()) {
                //修改ErrorView的Visibility属性
                mWebViewWarpper.setErrorViewVisibility(event.getVisibility());
            }
        }
    }

}
