/*
 * Binds the scanner screen: it fills mScannerView from the layout and routes taps on the back row
 * to onClick, and unbind clears both, throwing if called a second time.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mylhyl.zxing.scanner.ScannerView;
import com.qihoo360.bang.recyclingserving.R;

public final class ZxingScannerActivity_ViewBinding implements Unbinder {
  private ZxingScannerActivity target;

  private View llBackView;

  @UiThread
  public ZxingScannerActivity_ViewBinding(final ZxingScannerActivity target, View source) {
    this.target = target;

    View view;
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'mScannerView'", ScannerView.class);
    // This view has no field on the activity; llBackView is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZxingScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
