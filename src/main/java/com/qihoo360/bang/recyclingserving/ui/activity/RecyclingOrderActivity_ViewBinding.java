/*
 * Binds the XWalk view and wrapper declared in `RecyclingOrderActivity` from its layout, and
 * clears them on `unbind`. The base binding from `XwalkViewActivity_ViewBinding` handles the
 * inherited fields.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.activity.base.XwalkViewActivity_ViewBinding;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class RecyclingOrderActivity_ViewBinding extends XwalkViewActivity_ViewBinding {
  private RecyclingOrderActivity target;

  @UiThread
  public RecyclingOrderActivity_ViewBinding(RecyclingOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required, so the layout must contain `xwalk_view` and `web_view_warpper`
    // with these types, or binding throws.
    target.mXwalkView = Utils.findRequiredViewAsType(source, R.id.xwalk_view, "field 'mXwalkView'", BangXwalkView.class);
    target.mWebViewWarpper = Utils.findRequiredViewAsType(source, R.id.web_view_warpper, "field 'mWebViewWarpper'", WebViewWarpper.class);
  }

  @Override
  public void unbind() {
    RecyclingOrderActivity target = this.target;
    // Guards against unbinding twice: the first call nulls `target`, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXwalkView = null;
    target.mWebViewWarpper = null;

    super.unbind();
  }
}
