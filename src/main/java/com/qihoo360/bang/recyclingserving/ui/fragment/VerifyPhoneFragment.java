/*
 * Shows a fixed web page in an XWalkView inflated on first visibility, like MeFragment, and also
 * replaces the UI client so that the first page load that stops triggers an app upgrade check
 * through Bugly's Beta. The upgradeChecked flag keeps that check to once per fragment instance,
 * whatever page loads or reloads follow.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.ui.fragment.base.XwalkViewFragment;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.webclient.BangResourceClient;
import com.qihoo360.bang.recyclingserving.widget.webclient.HomeResourceClient;
import com.qihoo360.bang.recyclingserving.widget.uiclient.XwalkUiClient;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;
import com.tencent.bugly.beta.Beta;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class VerifyPhoneFragment extends XwalkViewFragment {

    private static final String TAG = "VerifyPhoneFragment";

    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;

    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    /**
     * Set before the check is started, so later page stops in this instance skip it; a new
     * fragment instance starts false and checks again.
     */
    private boolean upgradeChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bang_xwalk_view;
    }

    @Override
    protected int getMode() {
        return MODE_DELAY;
    }

    @Override
    protected void onRootViewAttached() {
        super.onRootViewAttached();
    }

    @Override
    protected void loadContent() {
        loadUrl("https://bang.360.cn/m/hsXxgOption?from_page=android_app_xxg");
    }

    @Override
    protected BangResourceClient createResourceClient() {
        return new HomeResourceClient(mXwalkView, getClass().getName());
    }

    @Override
    protected XWalkUIClient createUIClient() {
        // Called from initViews after binding, so this class's own mXwalkView is already set when
        // the client is built.
        return new XwalkUiClient(mXwalkView) {
            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                // Runs for every stopped load, including failed ones and reloads from the error
                // view, so only the flag limits the check.
                super.onPageLoadStopped(view, url, status);
                Logger.logInfo(TAG, "onPageLoadStopped!");
                if (!upgradeChecked) {
                    Logger.logInfo(TAG,"开始检查更新!");
                    upgradeChecked = true;
                    Beta.checkUpgrade(false,false);
                }
            }
        };
    }
}
