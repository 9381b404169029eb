/*
 * Keeps a BangXwalkView's load-finished flag in step with page loads. The flag is cleared when a
 * load starts and set only when a load stops with FINISHED, at which point a HomeJSLoadFilishEvent
 * is also posted on the default EventBus.
 */
package com.qihoo360.bang.recyclingserving.widget.uiclient;

import com.qihoo360.bang.recyclingserving.bean.bus.HomeJSLoadFilishEvent;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

import org.greenrobot.eventbus.EventBus;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * 首页使用的UIClient: 记录页面是否加载完成, 加载完成后通知首页显示二维码按钮
 */
public class XwalkUiClient extends XWalkUIClient {

    private static final String TAG = "XwalkUiClient";

    public XwalkUiClient(XWalkView view) {
        super(view);
    }

    @Override
    public void onPageLoadStarted(XWalkView view, String url) {
        // The cast below means this client may only be attached to a BangXwalkView; any other
        // XWalkView throws ClassCastException.
        super.onPageLoadStarted(view, url);
        ((BangXwalkView) view).setLoadFinished(false);
    }

    @Override
    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
        super.onPageLoadStopped(view, url, status);
        Logger.logInfo(TAG, "onPageLoadStopped status ---> " + status);
        // A load stopped with any other status leaves the flag false and posts no event.
        if (status == LoadStatus.FINISHED) {
            ((BangXwalkView) view).setLoadFinished(true);
            EventBus.getDefault().post(new HomeJSLoadFilishEvent());
        }
    }
}
