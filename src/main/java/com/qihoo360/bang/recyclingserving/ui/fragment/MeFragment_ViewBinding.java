/*
 * Binds and clears MeFragment's own view fields; the super constructor first binds the same two
 * ids into the XwalkViewFragment fields, so both field sets point at the same views.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.fragment.base.XwalkViewFragment_ViewBinding;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

public class MeFragment_ViewBinding extends XwalkViewFragment_ViewBinding {
    private MeFragment target;

    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type.
        target.mXwalkView = Utils.findRequiredViewAsType(source, R.id.xwalk_view, "field 'mXwalkView'", BangXwalkView.class);
        target.mWebViewWarpper = Utils.findRequiredViewAsType(source, R.id.web_view_warpper, "field 'mWebViewWarpper'", WebViewWarpper.class);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // Calling unbind twice fails here, before any field or the base binding is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXwalkView = null;
        target.mWebViewWarpper = null;

        // Super runs last and clears the base class's copies of the same views.
        super.unbind();
    }
}
