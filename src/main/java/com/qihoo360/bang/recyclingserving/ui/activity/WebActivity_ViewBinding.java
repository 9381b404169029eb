/*
 * Binds WebActivity's own views on top of what the XwalkViewActivity base binding sets up. The
 * base constructor runs first, then this class fills three fields and routes taps on the back and
 * close buttons to onViewClicked. unbind clears this level before calling the base unbind, so
 * teardown runs in reverse order of setup.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.activity.base.XwalkViewActivity_ViewBinding;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class WebActivity_ViewBinding extends XwalkViewActivity_ViewBinding {
  /**
   * Kept apart from the base binding's reference so each level checks and clears its own.
   */
  private WebActivity target;

  private View ibBackView;

  private View ibCloseView;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field if the layout lacks the id or
    // holds another view type there.
    target.mXwalkView = Utils.findRequiredViewAsType(source, R.id.xwalk_view, "field 'mXwalkView'", BangXwalkView.class);
    target.mWebViewWarpper = Utils.findRequiredViewAsType(source, R.id.web_view_warpper, "field 'mWebViewWarpper'", WebViewWarpper.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    ibBackView = view;
    // Both buttons share onViewClicked, which receives the tapped view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXwalkView = null;
    target.mWebViewWarpper = null;
    target.mTvTitle = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;

    // Called last so the base fields are cleared after this level's; a repeated unbind throws at
    // the check above before getting here.
    super.unbind();
  }
}
