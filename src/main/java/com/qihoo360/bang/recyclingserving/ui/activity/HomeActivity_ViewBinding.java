/*
 * Fills HomeActivity's eight view fields from a source view. Clicks on the QR button and on both
 * tab containers go to HomeActivity.onClick through debouncing listeners. The constructor looks up
 * and casts each required id. unbind nulls the fields and removes the three click listeners; it
 * may run only once. Its own references to the clickable views let it detach their listeners after
 * the activity's fields have been cleared.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.widget.NoScrollViewPager;

public final class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View ibQrCodeView;

  private View llHomeView;

  private View llMeView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from the source
    // view.
    view = Utils.findRequiredView(source, R.id.ib_qr_code, "field 'mIbQrCode' and method 'onClick'");
    target.mIbQrCode = Utils.castView(view, R.id.ib_qr_code, "field 'mIbQrCode'", ImageButton.class);
    ibQrCodeView = view;
    // The debouncing listener ignores further clicks for a short time after one it accepts, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are found and cast in one step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIvHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'mIvHome'", ImageView.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'mLlHome' and method 'onClick'");
    target.mLlHome = Utils.castView(view, R.id.ll_home, "field 'mLlHome'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'mIvMe'", ImageView.class);
    target.mTvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'mTvMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_me, "field 'mLlMe' and method 'onClick'");
    target.mLlMe = Utils.castView(view, R.id.ll_me, "field 'mLlMe'", LinearLayout.class);
    llMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // The first call nulled target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbQrCode = null;
    target.mViewPager = null;
    target.mIvHome = null;
    target.mTvHome = null;
    target.mLlHome = null;
    target.mIvMe = null;
    target.mTvMe = null;
    target.mLlMe = null;

    // Listeners are removed through the saved views because the activity's fields were already
    // nulled above.
    ibQrCodeView.setOnClickListener(null);
    ibQrCodeView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llMeView.setOnClickListener(null);
    llMeView = null;
  }
}
