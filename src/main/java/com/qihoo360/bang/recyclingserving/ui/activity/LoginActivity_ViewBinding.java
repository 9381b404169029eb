/*
 * Connects a LoginActivity to its inflated layout and later detaches it. The constructor looks up
 * each view in source, casting it to the field's type, and sets the click listeners; unbind
 * reverses this by clearing the activity's fields and the listeners. A binding can be unbound only
 * once.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.widget.FitWindowScrollView;

/**
 * Binds LoginActivity view fields and sends clicks on the three ids to LoginActivity.onClick.
 */
public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; being null is what makes a second unbind throw.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View btnLoginView;

  private View btnSmsVerifyView;

  /**
   * The only reference to this view: the activity binds a click method for it but no field.
   */
  private View ivImgVerifyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with an exception whose text names the
    // field, so the layout must contain every one of these ids.
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'mSvRoot'", FitWindowScrollView.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtImgVerify = Utils.findRequiredViewAsType(source, R.id.et_img_verify, "field 'mEtImgVerify'", EditText.class);
    target.mEtSmsVerify = Utils.findRequiredViewAsType(source, R.id.et_sms_verify, "field 'mEtSmsVerify'", EditText.class);
    // Looked up once and used twice, cast into mBtnLogin and given the listener, which is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap on login is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick with the tapped view, so the activity must tell
        // them apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sms_verify, "field 'mBtnGetSmsVerifyCode' and method 'onClick'");
    target.mBtnGetSmsVerifyCode = Utils.castView(view, R.id.btn_sms_verify, "field 'mBtnGetSmsVerifyCode'", Button.class);
    btnSmsVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_verify, "method 'onClick'");
    ivImgVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before anything else makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvRoot = null;
    target.mEtTel = null;
    target.mEtImgVerify = null;
    target.mEtSmsVerify = null;
    target.mBtnLogin = null;
    target.mBtnGetSmsVerifyCode = null;

    // Removing the listeners drops the anonymous classes holding the final target, so the views no
    // longer reference the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSmsVerifyView.setOnClickListener(null);
    btnSmsVerifyView = null;
    ivImgVerifyView.setOnClickListener(null);
    ivImgVerifyView = null;
  }
}
