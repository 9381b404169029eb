/*
 * Main screen that hosts two web-view fragments in a pager with a bottom tab bar. Tapping a tab
 * switches pages without animation and recolors the icons. It is subscribed to the default
 * EventBus from preCreate to onDestroy, so a page-loaded event can reveal the QR button. The QR
 * button calls requestScanPermission, and a scan result that comes back with request code 1002 is
 * passed as a JavaScript call to the first fragment. The back key works as a double-press exit
 * only while the current fragment is missing or has not finished loading.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qihoo360.bang.recyclingserving.BangApplication;
import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.adapter.HomeFragmentAdapter;
import com.qihoo360.bang.recyclingserving.bean.bus.HomeJSLoadFilishEvent;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.ui.activity.base.BaseActivity;
import com.qihoo360.bang.recyclingserving.ui.fragment.MeFragment;
import com.qihoo360.bang.recyclingserving.ui.fragment.VerifyPhoneFragment;
import com.qihoo360.bang.recyclingserving.ui.fragment.base.XwalkViewFragment;
import com.qihoo360.bang.recyclingserving.widget.NoScrollViewPager;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p>
 * 主界面
 * </p>
 *
 */
public final class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";

    @BindView(R.id.ib_qr_code)
    ImageButton mIbQrCode;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.iv_home)
    ImageView mIvHome;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.ll_home)
    LinearLayout mLlHome;
    @BindView(R.id.iv_me)
    ImageView mIvMe;
    @BindView(R.id.tv_me)
    TextView mTvMe;
    @BindView(R.id.ll_me)
    LinearLayout mLlMe;

    /**
     * Only positions 0 and 1 are handled; any other value leaves the icons as they are. selectTab
     * calls this after it updates currentPosition.
     */
    private synchronized void updateTabIcons() {
        // 切换图标和文字颜色
        if (currentPosition == 0) {
            mIvHome.setImageResource(R.drawable.home_checked);
            mTvHome.setTextColor(getResources().getColor(R.color.colorGreen));
            mIvMe.setImageResource(R.drawable.me_default);
            mTvMe.setTextColor(Color.BLACK);
        } else if (currentPosition == 1) {
            mIvMe.setImageResource(R.drawable.me_checked);
            mTvMe.setTextColor(getResources().getColor(R.color.colorGreen));
            mIvHome.setImageResource(R.drawable.home_default);
            mTvHome.setTextColor(Color.BLACK);
        }
    }

    /**
     * Array order sets the pager positions: index 0 is the home tab and index 1 the me tab,
     * matching the values passed to selectTab.
     */
    private final HomeFragmentAdapter.PagerInfo[] tabs = {
           new HomeFragmentAdapter.PagerInfo(VerifyPhoneFragment.class, null, VerifyPhoneFragment.class.getName()),
            new HomeFragmentAdapter.PagerInfo(MeFragment.class, null, MeFragment.class.getName())
    };

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * Starts at 0. updateTabIcons only runs on a change of tab, so the icons shown at first come
     * from the layout.
     */
    private int currentPosition;

    private HomeFragmentAdapter pagerAdapter;

    @Override
    protected void initData() {
        super.initData();

        initListeners();
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //改变状态栏颜色
        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // A limit of 1 with two tabs keeps both fragments alive while the user switches between
        // them.
        mViewPager.setOffscreenPageLimit(1);
        pagerAdapter = new HomeFragmentAdapter(this, getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void initParams() {
        super.initParams();
        setContentView(R.layout.activity_home);
    }

    /**
     * 清除WebView的缓存
     */
    public void clearWebViewCaches() {
        // getFragments can hold null slots for fragments that have not been created, hence the
        // null checks.
        for (XwalkViewFragment fragment : pagerAdapter.getFragments()) {
            if (fragment != null) {
                BangXwalkView bangXwalkView = fragment.getXwalkView();
                if (bangXwalkView != null) {
                    bangXwalkView.clearCache(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.ib_qr_code, R.id.ll_home, R.id.ll_me})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_qr_code:
                //开始二维码扫描
                requestScanPermission();
                break;
            case R.id.ll_home:
                selectTab(0);
                break;
            case R.id.ll_me:
                selectTab(1);
                break;
        }
    }

    private void selectTab(int position) {
        // Tapping the tab that is already selected does nothing. Passing false to setCurrentItem
        // switches the page without the scroll animation.
        if (position != currentPosition) {
            currentPosition = position;
            updateTabIcons();
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void initAfterViews() {
        super.initAfterViews();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a result other than OK, goes straight to super.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {

            // 将识别结果交给前端进行处理
            String qrResultStr = data.getStringExtra("zxingScannerActivityString");

            Logger.logInfo(TAG, "扫描结果 ---> " + qrResultStr);


            // An empty or missing scan string shows a toast. A non-empty string goes to the page
            // only when the scanner set the boolean extra; otherwise it is only logged.
            if (!TextUtils.isEmpty(qrResultStr)) {
                // 识别结果要传给前端进行转换
                boolean needToWeb = data.getBooleanExtra("zxingScannerActivityBoolean", false);
                if (needToWeb) {
                    Logger.logInfo(TAG, "将结果交给前端处理 ---> " + qrResultStr);
                    XwalkViewFragment[] fragments = pagerAdapter.getFragments();
                    for (XwalkViewFragment fragment : fragments) {
                        if (fragment != null) {
                            // Only the first non-null fragment of either type gets the callback.
                            // The return also skips super.onActivityResult in this case.
                            if (fragment instanceof VerifyPhoneFragment || fragment instanceof MeFragment) {
                                // 扫描结果转义为JS字符串字面量，百分号也转义以免javascript:地址被解码
                                String jsArg = JSONObject.quote(qrResultStr).replace("%", "\\u0025");
                                fragment.loadUrl("javascript:js4AppFnQrScannerSuccess(" + jsArg + ")");
                                return;
                            }
                        }
                    }
                }

            } else {
                // 扫描时发生了意料之外的情况，例如扫描到一个空字符串
                Toast.makeText(this, "扫描失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        // Reached in every case except a scan that was forwarded to a fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the current fragment has finished loading, the block below is skipped and true is
        // returned, so the key is consumed without exiting and without going to super.
        boolean res = true;

        int currentItem = mViewPager.getCurrentItem();
        // Indexes the adapter's fragments by the pager's current position, so the two orders must
        // match.
        XwalkViewFragment xwalkViewFragment = pagerAdapter.getFragments()[currentItem];
        if (xwalkViewFragment == null || !xwalkViewFragment.isLoadFinished()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Two presses within 1500 ms exit. A press at 10000 ms shows the toast and stores
                // 10000. A second press at 11200 ms (1200 ms later) exits; one at 12000 ms (2000
                // ms later) shows the toast again.
                if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                    BangApplication.exitApp(this);
                } else {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            } else {
                // Other keys, and back events that are not key-down, get default handling while
                // the page is not ready.
                res = super.onKeyDown(keyCode, event);
            }
        }
        return res;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showQRCodeView(HomeJSLoadFilishEvent event) {
        // Scale and alpha animate to 1 with an overshoot. The starting values are not set here, so
        // if the button is already at full scale and alpha, no change is seen.
        mIbQrCode.setVisibility(View.VISIBLE);
        mIbQrCode.animate().scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(new OvershootInterpolator()).start();
    }
}
