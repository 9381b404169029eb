/*
 * Every instance registers its own JsBridge object at construction and holds a flag that the
 * page's UI client sets as loads start and finish.
 */
package com.qihoo360.bang.recyclingserving.widget.xwalkview;

import android.content.Context;
import android.util.AttributeSet;

import org.xwalk.core.XWalkView;

/**
 * 项目使用的XWalkView, 给页面添加调用App的JsBridge
 */
public class BangXwalkView extends XWalkView {

    // 当前页面是否已经加载完成, 由页面的UIClient设置
    private boolean loadFinished;

    public BangXwalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsBridge(), JsBridge.NAME);
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }
}
