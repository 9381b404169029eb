/*
 * Shows a recycling order page by loading, into the XWalk view, the URL passed under
 * `EXTRA_KEY_URL`. The first load waits for `onXWalkReady`. A later intent reloads with its URL
 * only if the view is already ready.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.content.Intent;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.activity.base.XwalkViewActivity;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

/**
 * @Title: RecyclingOrderActivity
 * @Package com.qihoo360.bang.recyclingserving.ui.activity
 * @Description: 展示回收订单
 */
public class RecyclingOrderActivity extends XwalkViewActivity {

    private static final String EXTRA_KEY_URL = "EXTRA_KEY_URL";

    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;
    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    @Override
    protected void initParams() {
        super.initParams();
        setContentView(R.layout.layout_bang_xwalk_view);
    }

    @Override
    protected void onXWalkReady() {
        // Reads the extra from the intent that started the activity; a missing extra yields a null
        // URL passed straight to `loadUrl`.
        String url = getIntent().getStringExtra(EXTRA_KEY_URL);
        mXwalkView.loadUrl(url);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the runtime is ready the new intent's URL is not loaded here; only
        // `onXWalkReady`, reading `getIntent()`, performs the first load.
        if (isXWalkReady()) {
            String url = intent.getStringExtra(EXTRA_KEY_URL);
            mXwalkView.loadUrl(url);
        }
    }
}
