/*
 * Shows one fixed web page in an XWalkView that is inflated only once the fragment is visible, and
 * routes its resource loading through a HomeResourceClient tagged with this class's name.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment;

import butterknife.BindView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.fragment.base.XwalkViewFragment;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.webclient.BangResourceClient;
import com.qihoo360.bang.recyclingserving.widget.webclient.HomeResourceClient;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class MeFragment extends XwalkViewFragment {

    private static final String TAG = "MeFragment";

    /**
     * Not the base class field of the same name, which is package-private in another package; both
     * are bound to the same view, and this one is what createResourceClient reads.
     */
    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;

    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bang_xwalk_view;
    }

    @Override
    protected int getMode() {
        // Delay mode makes BaseFragment inflate the layout on the first visible hint instead of in
        // onCreateView.
        return MODE_DELAY;
    }

    @Override
    protected void onRootViewAttached() {
        super.onRootViewAttached();
    }

    @Override
    protected void loadContent() {
        loadUrl("https://bang.360.cn/m/hsXxgPersonalCenter?from_page=android_app_xxg");
    }

    @Override
    protected BangResourceClient createResourceClient() {
        return new HomeResourceClient(mXwalkView, getClass().getName());
    }

}
