/*
 * Binds XwalkViewActivity's two view fields by ID from the given root view and sets them back to
 * null on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, so the
 * layout must contain both IDs. A second unbind throws IllegalStateException, because target is
 * already null.
 */
package com.qihoo360.bang.recyclingserving.ui.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class XwalkViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private XwalkViewActivity target;

  @UiThread
  public XwalkViewActivity_ViewBinding(XwalkViewActivity target, View source) {
    this.target = target;

    target.mXwalkView = Utils.findRequiredViewAsType(source, R.id.xwalk_view, "field 'mXwalkView'", BangXwalkView.class);
    target.mWebViewWarpper = Utils.findRequiredViewAsType(source, R.id.web_view_warpper, "field 'mWebViewWarpper'", WebViewWarpper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XwalkViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXwalkView = null;
    target.mWebViewWarpper = null;
  }
}
