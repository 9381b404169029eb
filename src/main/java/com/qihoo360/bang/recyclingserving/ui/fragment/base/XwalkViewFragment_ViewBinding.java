/*
 * Sets XwalkViewFragment's two view fields from the inflated root when constructed, and nulls them
 * on unbind; subclass bindings run this constructor before binding their own fields and this
 * unbind after clearing them.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class XwalkViewFragment_ViewBinding implements Unbinder {
    private XwalkViewFragment target;

    @UiThread
    public XwalkViewFragment_ViewBinding(XwalkViewFragment target, View source) {
        this.target = target;

        // Throws if either id is missing or has another type, so every layout used by these
        // fragments must contain both views.
        target.mXwalkView = Utils.findRequiredViewAsType(source, R.id.xwalk_view, "field 'mXwalkView'", BangXwalkView.class);
        target.mWebViewWarpper = Utils.findRequiredViewAsType(source, R.id.web_view_warpper, "field 'mWebViewWarpper'", WebViewWarpper.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XwalkViewFragment target = this.target;
        // Unbinding twice fails here; subclasses reach this through super.unbind only after their
        // own check has passed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXwalkView = null;
        target.mWebViewWarpper = null;
    }
}
